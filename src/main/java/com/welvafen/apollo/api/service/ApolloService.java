package com.welvafen.apollo.api.service;

import com.welvafen.apollo.api.model.ApolloResponse;
import com.welvafen.apollo.api.model.CheckLiveData;
import com.welvafen.apollo.api.model.ModifyData;
import com.welvafen.apollo.api.model.ModifyLiveCover;
import com.welvafen.apollo.api.model.MoreAttentionData;
import com.welvafen.apollo.api.model.MoreAuthorRecData;
import com.welvafen.apollo.api.model.MoreLatestLiveData;
import com.welvafen.apollo.api.model.MoreLiveData;
import com.welvafen.apollo.api.model.MorePopularData;
import com.welvafen.apollo.api.model.PopularPersonalData;
import com.welvafen.apollo.api.model.SearchListData;

import java.io.File;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * The interface Apollo service.
 */
public interface ApolloService {

	/**
	 * Authentication call.
	 *
	 * @param phoneNum the phone num
	 * @param image the image
	 * @return the call
	 */
	@FormUrlEncoded
	@POST("user/authentication")
	Call<ApolloResponse.BaseResponse> getResigerAuth(@Field("phoneNum") String phoneNum,
													 @Field("image") String image);

	/**
	 * Get auth code call.
	 *
	 * @param param the param
	 * @return the call
	 */
	@FormUrlEncoded
	@POST("Apollo/getAuthCode")
	Call<ApolloResponse.BaseResponse> getAuthCode(@Field("phoneNum") String param);

	/**
	 * Auth code call.
	 *
	 * @param phoneNum the phone num
	 * @param authCode the auth code
	 * @return the call
	 */
	@FormUrlEncoded
	@POST("user/checkCode")
	Call<ApolloResponse.AuthCodeResponse> authCode(@Field("phoneNum") String phoneNum,
												   @Field("authCode") String authCode);

	/**
	 * Create live stream call.
	 *
	 * @param title the name
	 * @param pwdCheck the pwdCheck
	 * @param pwd the pwd
	 * @return the call
	 */
	@FormUrlEncoded
	@POST("Apollo/openRecord")
	Call<ApolloResponse.CreateLiveStreamResponse> createLiveStream(@Field("roomname") String title,
																@Field("pwdcheck") String pwdCheck,
																   @Field("livevideopwd") String pwd);

	/**
	 * Feed back call.
	 *
	 * @param param the param
	 * @return the call
	 */
	@FormUrlEncoded
	@POST("user/insertUserFeedback")
	Call<ApolloResponse.BaseResponse> feedBack(@Field("msg") String param);

	/**
	 * Modify cover call: the file's content goes up as the multipart file "image".
	 *
	 * @param file the file
	 * @return the call
	 */
	@Multipart
	@POST("user/setUserVideoCover")
	Call<ModifyLiveCover> modifyCover(@Part("image\"; filename=\"image.jpg") File file);

	/**
	 * Close live stream call.
	 *
	 * @param sliveid the live id
	 * @param nldbid the nldbid
	 * @param sroomid the sroomid
	 * @param resourceid the resource id
	 * @return the call
	 */
	@FormUrlEncoded
	@POST("Apollo/closeRecord")
	Call<ApolloResponse.CloseResponse> closeLiveStream(@Field("sliveid") String sliveid,
													   @Field("nldbid") String nldbid,
													   @Field("sroomid") String sroomid,
													   @Field("svideoname") String resourceid);
	@POST("Apollo/getUserInfo")
	Call<ApolloResponse.PersonalInfo> getInfo();

	/**
	 * Modify info call (multipart; a null value is left out, the file goes up as its content).
	 *
	 * @param nickname the nickname
	 * @param file the file
	 * @param sex the sex
	 * @return the call
	 */
	@Multipart
	@POST("user/checkUserInfo")
	Call<ModifyData> modifyInfo(@Part("nickname") String nickname,
								@Part("headportrait\"; filename=\"headportrait.jpg") File file,
								@Part("sex") String sex);//0男1女


	@FormUrlEncoded
	@POST("Apollo/addClickNum")
	Call<ApolloResponse.BaseResponse> addClickNum(@Field("svideoname") String roomid,
												  @Field("nldbid") String id,
												  @Field("status") int status,
												  @Field("nid") String userid);

	/**
	 * 取得推荐主播列表.
	 *
	 * @return the call
	 */
	@POST("video/recommendList")
	Call<MoreAuthorRecData> getAuthor();

	/**
	 * No fields are sent. The relative path has no leading slash, so it resolves under the base
	 * URL's path.
	 */
	@POST("video/showrdPage")
	Call<ApolloResponse.RecommendBean> getRecommend();

	/**
	 * dfinishtime is passed through as given, so its format must match what the server expects.
	 */
	@FormUrlEncoded
	@POST("video/showNewVideos")
	Call<MoreLatestLiveData> getLatestDetail(@Field("pageno") int pageno, @Field("pagesize") int size, @Field("dfinishtime") String time);

	/**
	 * pageno and pagesize are form-encoded as decimal strings, for example pageno=2&pagesize=10.
	 */
	@FormUrlEncoded
	@POST("video/showLiveHot")
	Call<MoreLiveData> getLivingDetail(@Field("pageno") int pageno, @Field("pagesize") int size);

	/**
	 * This uses the same paging fields as getLivingDetail, with a different endpoint and result
	 * type.
	 */
	@FormUrlEncoded
	@POST("video/showHotVideos")
	Call<MoreAttentionData> getAttDetail(@Field("pageno") int pageno, @Field("pagesize") int size);

	/**
	 * 取得最热主播列表.
	 *
	 * @param pageno   the pageno
	 * @param pagesize the pagesize
	 * @return the call
	 */
	@FormUrlEncoded
	@POST("video/getPopularAnchorList")
	Call<MorePopularData> getPopularList(@Field("pageno") int pageno, @Field("pagesize") int pagesize);

	/**
	 * 最热主播视频列表.
	 *
	 * @param docid    the docid
	 * @param pageno   the pageno
	 * @param pagesize the pagesize
	 * @return the call
	 */
	@FormUrlEncoded
	@POST("video/getDocVideosList")
	Call<PopularPersonalData> getHotPersonalList(@Field("docid") String docid, @Field("pageno") int pageno, @Field("pagesize") int pagesize);

	/**
	 * 检测直播的密码和当前主播是否有权限查看.
	 *
	 * @param videoname   videoname。
	 * @param LiveVideoPassword 直播密码.
	 * @return the call
	 */
	@FormUrlEncoded
	@POST("video/checkLivePwd")
	Call<CheckLiveData> getCheckLiveData(@Field("svideoname") String videoname, @Field("livevideopwd") String LiveVideoPassword);

	/**
	 * 获取个人直播视频列表.
	 *
	 * @return the call
	 */
	@FormUrlEncoded
	@POST("video/getVideosByNdid")
	Call<ApolloResponse.PersonalLivingBean> getPersonalLiving(@Field("pageno") int pageno, @Field("pagesize") int pagesize);

	/**
	 * searchInfo is form-encoded, so spaces and non-ASCII keywords are escaped automatically. The
	 * matching response objects carry a searchInfo field.
	 */
	@FormUrlEncoded
	@POST("video/getSearchList")
	Call<SearchListData> getSearchListData(@Field("searchInfo") String searchInfo, @Field("pageno") int pageno,
										   @Field("pagesize") int pagesize);


	@POST("Apollo/insertLoginLog")
	Call<ApolloResponse.RenewTokenResponse> renewToken();

}
