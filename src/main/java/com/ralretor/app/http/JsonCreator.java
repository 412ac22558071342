/*
 * Sets the contract for turning a response's data object into a typed result. Sub-interfaces
 * narrow the result to a single Entity or to a list of entities. PageList pairs one page of
 * entities with the overall total in sum.
 */
package com.ralretor.app.http;

import com.ralretor.app.bo.Entity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * 把响应的 data 对象(可能为 null)转换成业务对象
 */
public interface JsonCreator<T> {

	T createFromJSONObject(JSONObject data) throws JSONException;

	interface EntityJsonCreator extends JsonCreator<Entity> {
	}

	interface EntityListJsonCreator extends JsonCreator<List<? extends Entity>> {
	}

	/**
	 * 一页数据,sum 为总条数
	 */
	class PageList {

		private long sum;
		private List<? extends Entity> list;

		public PageList(long sum, List<? extends Entity> list) {
			this.sum = sum;
			this.list = list;
		}

		public List<? extends Entity> getList() {
			return list;
		}

		public long getSum() {
			return sum;
		}
	}
}
