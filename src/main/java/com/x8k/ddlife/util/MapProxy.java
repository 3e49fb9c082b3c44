/*
 * Wraps a possibly null map so that string lookups never return null.
 */
package com.x8k.ddlife.util;

import java.util.Map;

/**
 * 按键取参数值的代理类
 */

public class MapProxy
{

    public Map mapObj = null;

    public MapProxy(Map m)
    {
        this.mapObj = m;
    }

    /*
    * 按键取值，取不到时返回空串
    * */
    public String get(String key)
    {

        String returnObj;

        if (mapObj == null)
        {
            returnObj = "";
        }
        else
        {
            // Values must be Strings or the cast throws. A null map or a missing key yields an
            // empty string.
            returnObj = (String) (mapObj.get(key));
            if (returnObj == null)
            {
                returnObj = "";
            }
        }

        return returnObj;
    }

}
