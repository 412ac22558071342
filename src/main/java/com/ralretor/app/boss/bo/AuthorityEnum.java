/*
 * Maps permission code strings to enum constants and back: from() compares the string with each
 * constant's code, and to() returns the code.
 */
package com.ralretor.app.boss.bo;

import com.ralretor.app.utils.StringUtils;

public enum AuthorityEnum {
    AUTHORITY_XJSR("10002"),
    AUTHORITY_JBJL("10003"),
    AUTHORITY_SJRS("10004"),
    AUTHORITY_WMXF("10005"),
    AUTHORITY_XXTZ("10006"),
    AUTHORITY_SJMB("10007"),
    AUTHORITY_ZST("10008"),
    AUTHORITY_SPXSE("10009"),
    AUTHORITY_YGZT("10010");
    
    
    private final String code;
    private AuthorityEnum(String code){
        this.code = code;
    }
    
    /**
     * Returns null for a blank code or for one that matches no constant, so callers must handle
     * null; for example, "10005" gives AUTHORITY_WMXF. The codes are distinct, so the order of the
     * checks does not change the result.
     */
    public static AuthorityEnum from(String code){
        AuthorityEnum ae = null;
        if(!StringUtils.isBlank(code)){
            if(code.equals(AUTHORITY_JBJL.code)){
                ae = AUTHORITY_JBJL;
            }else if(code.equals(AUTHORITY_XJSR.code)){
                ae = AUTHORITY_XJSR;
            }else if(code.equals(AUTHORITY_SJRS.code)){
                ae = AUTHORITY_SJRS;
            }else if(code.equals(AUTHORITY_XXTZ.code)){
                ae = AUTHORITY_XXTZ;
            }else if(code.equals(AUTHORITY_WMXF.code)){
                ae = AUTHORITY_WMXF;
            }else if(code.equals(AUTHORITY_SJMB.code)){
                ae = AUTHORITY_SJMB;
            }else if(code.equals(AUTHORITY_SPXSE.code)){
                ae = AUTHORITY_SPXSE;
            }else if(code.equals(AUTHORITY_ZST.code)){
                ae = AUTHORITY_ZST;
            }else if(code.equals(AUTHORITY_YGZT.code)){
                ae = AUTHORITY_YGZT;
            }
        }
        return ae;
    }
    
    /**
     * Returns the code given to the constructor, so from(x.to()) gives back x for every constant.
     */
    public String to(){
        return code;
    }
}
