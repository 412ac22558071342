/*
 * Maps network connection kinds to fixed ints (NONE 0, WIFI 1, MOBILE 2) and back; from() inverts
 * to() and throws RalretorException for any other int.
 */
package com.ralretor.app.bo;

import com.ralretor.app.exception.RalretorException;

public enum ConnectionTypeEnum {
	
	NONE(0),
	
	WIFI(1),
	
	MOBILE(2);

	
	private final int value;
	
	private ConnectionTypeEnum(int value)
	{
		this.value = value; 
	}
	
	public int to()
	{
		return value;
	}
	
	public static ConnectionTypeEnum from(final int value)
	{
		if(value == NONE.value)
		{
			return ConnectionTypeEnum.NONE;
		}
		else if(value == WIFI.value)
		{
			return ConnectionTypeEnum.WIFI;
		}
		else if(value == MOBILE.value)
		{
			return ConnectionTypeEnum.MOBILE;
		}
		else
		{
			// Any int other than 0, 1 or 2, such as 3 or -1, ends here.
			throw new RalretorException("this value is not support");
		}
	}
}
