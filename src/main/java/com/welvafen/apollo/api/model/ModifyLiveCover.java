/*
 * Reply with status plus a single coverurl string under ret.
 */
package com.welvafen.apollo.api.model;

public class ModifyLiveCover extends ApolloResponse.BaseResponse {

    public ModifyCover ret;
    public class ModifyCover {
        public String coverurl;
    }

}
