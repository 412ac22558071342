package com.ralretor.app.boss.bo;

import com.ralretor.app.utils.StringUtils;

/**
 * Maps server authority code strings to constants.
 */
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
    
    
    private final String mode;
    private AuthorityEnum(String mode){
        this.mode = mode;
    }
    
    /**
     * Blank or unrecognised codes return null, so callers must handle a missing authority.
     */
    public static AuthorityEnum from(String mode){
        AuthorityEnum ae = null;
        if(!StringUtils.isBlank(mode)){
            if(mode.equals(AUTHORITY_JBJL.mode)){
                ae = AUTHORITY_JBJL;
            }else if(mode.equals(AUTHORITY_XJSR.mode)){
                ae = AUTHORITY_XJSR;
            }else if(mode.equals(AUTHORITY_SJRS.mode)){
                ae = AUTHORITY_SJRS;
            }else if(mode.equals(AUTHORITY_XXTZ.mode)){
                ae = AUTHORITY_XXTZ;
            }else if(mode.equals(AUTHORITY_WMXF.mode)){
                ae = AUTHORITY_WMXF;
            }else if(mode.equals(AUTHORITY_SJMB.mode)){
                ae = AUTHORITY_SJMB;
            }else if(mode.equals(AUTHORITY_SPXSE.mode)){
                ae = AUTHORITY_SPXSE;
            }else if(mode.equals(AUTHORITY_ZST.mode)){
                ae = AUTHORITY_ZST;
            }else if(mode.equals(AUTHORITY_YGZT.mode)){
                ae = AUTHORITY_YGZT;
            }
        }
        return ae;
    }
    
    /**
     * Returns the code string the constant was built from, the inverse of from.
     */
    public String to(){
        return mode;
    }
}
