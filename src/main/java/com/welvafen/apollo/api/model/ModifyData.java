/*
 * Reply with status plus a single headportraiturl string under ret.
 */
package com.welvafen.apollo.api.model;

public class ModifyData extends ApolloResponse.BaseResponse{
    public ModifyInfo ret;
    public class ModifyInfo{
        public String headportraiturl;
    }
}
