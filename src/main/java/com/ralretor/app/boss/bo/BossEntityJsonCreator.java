/*
 * Builds any Entity subclass from JSON by creating it through its no-argument constructor by
 * reflection and then calling its own parse on the data.
 */
package com.ralretor.app.boss.bo;

import com.ralretor.app.bo.Entity;
import com.ralretor.app.http.JsonCreator;

import org.json.JSONException;
import org.json.JSONObject;

public class BossEntityJsonCreator implements JsonCreator.EntityJsonCreator {

    private Class<? extends Entity> clazz;

    public BossEntityJsonCreator(Class<? extends Entity> clazz) {
        this.clazz = clazz;
    }

    @Override
    public Entity createFromJSONObject(JSONObject data) throws JSONException {
        // A null object or one with no keys gives null without creating an instance.
        if (data == null || data.length() == 0)
            return null;
        Entity entity = null;
        try {
            // A class without an accessible no-argument constructor, or an abstract one, has its
            // exception printed, and the method returns null.
            entity = clazz.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        if (entity == null) {
            return null;
        } else {
            entity.parse(data);
        }

        return entity;
    }
}
