/*
 * Tests whether a value counts as empty, with one rule per kind: strings, lists, maps and other
 * collections by their isEmpty(), any other object only by being null.
 */
package com.zalnora.smartcity;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public class XLUtil {
	
	/**
	 * The exact negation of isEmpty, so null gives false.
	 */
	public static boolean isNotEmpty(Object input){
		return !isEmpty(input);
	}
	
    /**
     * instanceof is false for null, so null reaches the final branch and is reported empty. An
     * empty array is neither a String nor a Collection, so it counts as non-empty.
     */
    @SuppressWarnings("rawtypes")
	public static boolean isEmpty(Object input) {
        boolean isEmpty = false;
        if(input instanceof String){
        	isEmpty = ((String)input).isEmpty();
        }else if(input instanceof List){
        	if((input!=null)&&(true==((List)input).isEmpty())){
        		isEmpty = true;
        	}
        }else if(input instanceof Map){
        	if(input!=null&&((Map)input).isEmpty()){
        		isEmpty = true;
        	}
        }else if(input instanceof Collection){
        	if(input!=null&&((Collection)input).isEmpty()){
        		isEmpty = true;
        	}
        }else {
        	if(null == input){
        		isEmpty = true;
        	}
        }
        return isEmpty;
    }
}
