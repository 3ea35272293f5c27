/*
 * Gson shape for a status reply whose ret lists PopularData entries with docid, sdname,
 * headportraiturl, nickname and sdtitle, each read as a String from a public field.
 */
package com.welvafen.apollo.api.model;

import java.io.Serializable;
import java.util.List;

public class MorePopularData extends ApolloResponse.BaseResponse implements Serializable{

    public List<PopularData> ret;

    public class PopularData implements Serializable{

        public String docid;

        public String sdname;

        public String headportraiturl;

        public String nickname;
        public String sdtitle;

    }
}
