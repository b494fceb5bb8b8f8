/*
 * Declares the app's HTTP endpoints as a Retrofit interface, and Retrofit builds the
 * implementation at runtime so that each method maps to one request. Most methods post
 * form-encoded fields and return an RxJava Observable of the raw reply body as a String, and
 * parsing is left to the caller. A few take a full URL through @Url and return an unexecuted Call
 * of ResponseBody instead, for downloads or for posting a prepared RequestBody. Many calls carry a
 * token and secretKey pair of form fields, while calls such as login, register and sendCaptcha
 * send neither.
 */
package com.telmelor.spacethreefaculty.app.index;

import rx.Observable;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface IndexApi {

    /**
     * Sends only an id field and no token or secretKey.
     */
    @FormUrlEncoded
    @POST("user/login/log/exit.json")
    Observable<String> saveLogoutLog(
            @Field("id") String id
    );

    /**
     * The _gslc methods differ from their plain counterparts by an extra libFlag field. ids is a
     * single string, so any list of ids has to reach it already joined into one value.
     */
    @FormUrlEncoded
    @POST("app/data/saveBase_gslc.json")
    Observable<String> saveBaseGslc(
            @Field("libFlag") String libFlag,
            @Field("token") String token,
            @Field("secretKey") String secretKey,
            @Field("type") String type,
            @Field("ids") String ids
    );
    @FormUrlEncoded
    @POST("api/search/sendPdf.json")
    Observable<String> sendPdf(
            @Field("pn") String pn,
            @Field("pdy") String pdy,
            @Field("email") String email,
            @Field("token") String token,
            @Field("secretKey") String secretKey
    );
    @FormUrlEncoded
    @POST("api/user/suggest.json")
    Observable<String> submitFeedback(
            @Field("feedback") String feedback,
            @Field("token") String token,
            @Field("secretKey") String secretKey
    );
    /**
     * No user id field is sent despite the path; the body holds only token and secretKey.
     */
    @FormUrlEncoded
    @POST("app/data/findAllDataByUserId.json")
    Observable<String> findAllDataByUserId(
            @Field("token") String token,
            @Field("secretKey") String secretKey
    );
    @GET
    @Streaming
    Call<ResponseBody> downloadFile(@Url String url);
    @FormUrlEncoded
    @POST("api/user/fillUserInfo.json")
    Observable<String> fillUserInfo(
            @Field("email") String email,
            @Field("industry") String industry,
            @Field("profession") String profession,
            @Field("token") String token,
            @Field("secretKey") String secretKey
    );
    @POST("api/user/getTrademarkURL")
    Observable<String> getTrademarkUrl(
    );
    /**
     * folderIds is one string, so several folders are removed in one request only if the caller
     * packs them into that value.
     */
    @FormUrlEncoded
    @POST("folder/delete.json")
    Observable<String> deleteFolders(
            @Field("token") String token,
            @Field("secretKey") String secretKey,
            @Field("folderIds") String folderIds

    );
    /**
     * Sends no token or secretKey; ids and queryStr are the whole request.
     */
    @FormUrlEncoded
    @POST("app/tree/findDataOplib.json")
    Observable<String> findDataOplib(
            @Field("ids") String ids,
            @Field("queryStr") String queryStr
    );
    /**
     * The reply arrives as a raw string, and extracting a version from it is up to the caller.
     */
    @POST("api/user/getVersion.json")
    Observable<String> getVersion();
    @FormUrlEncoded
    @POST("api/user/nickname.json")
    Observable<String> updateNickname(
            @Field("nickname") String nickname,
            @Field("token") String token,
            @Field("secretKey") String secretKey
    );
    /**
     * All six values are plain form fields with no token, so the caller must gather the location,
     * IP and device text before calling.
     */
    @FormUrlEncoded
    @POST("user/login/log/save.json")
    Observable<String> saveLoginLog(
            @Field("username") String username,
            @Field("province") String province,
            @Field("city") String city,
            @Field("loginlocale") String loginlocale,
            @Field("ip") String ip,
            @Field("device") String device
    );
    /**
     * count is a String like every other field, because form encoding sends text; a numeric count
     * has to be converted by the caller.
     */
    @FormUrlEncoded
    @POST("api/mark/mark.json")
    Observable<String> markPatent(
            @Field("industry") String industry,
            @Field("problem") String problem,
            @Field("means") String means,
            @Field("count") String count,
            @Field("token") String token,
            @Field("secretKey") String secretKey
    );
    @FormUrlEncoded
    @POST("api/user/passwd.json")
    Observable<String> updatePassword(
            @Field("newpassword") String newpassword,
            @Field("token") String token,
            @Field("secretKey") String secretKey
    );
    @FormUrlEncoded
    @POST("api/comment/save.json")
    Observable<String> saveComment(
            @Field("comment") String comment,
            @Field("pn") String pn,
            @Field("token") String token,
            @Field("secretKey") String secretKey
    );
    @FormUrlEncoded
    @POST("app/data/findAllDataByUserId_gslc.json")
    Observable<String> findAllDataByUserIdGslc(
            @Field("libFlag") String libFlag,
            @Field("token") String token,
            @Field("secretKey") String secretKey
    );
    /**
     * Unlike the form methods, the body is a prepared RequestBody sent as given with its own
     * content type, and appID, appKey and token travel as headers. The token comes after the body
     * in the parameter list, which callers must match.
     */
    @POST
    Observable<String> postWithTokenBody(
        @Url String url,
        @Header("appID")     String appID,
        @Header("appKey")    String appKey,
        @Body RequestBody body,
        @Header("token")     String token
                                         );
    /**
     * Same as postWithTokenBody but without the token header.
     */
    @POST
    Observable<String> postWithAppHeaders(
        @Url     String url,
        @Header("appID")  String appID,
        @Header("appKey") String appKey,
        @Body RequestBody body
                                         );
    /**
     * Returns a Call rather than an Observable, so nothing is sent until the caller runs execute
     * or enqueue. The caller also owns closing the ResponseBody.
     */
    @POST
    Call<ResponseBody> postCall(
            @Url String url,
            @Body RequestBody body
    );
    @GET
    Call<ResponseBody> getUrl(
            @Url String url
    );
    @FormUrlEncoded
    @POST("api/search/cleanUp.json")
    Observable<String> clearSearchHistory(
            @Field("token") String token,
            @Field("secretKey") String secretKey
    );
    @FormUrlEncoded
    @POST("api/user/sendcaptcha.json")
    Observable<String> sendCaptcha(
            @Field("username") String username,
            @Field("type") String type
    );
    @FormUrlEncoded
    @POST("app/data/saveOpLib.json")
    Observable<String> saveOpLib(
            @Field("token") String token,
            @Field("secretKey") String secretKey,
            @Field("type") String type,
            @Field("ids") String ids
    );
    @FormUrlEncoded
    @POST("api/comment/delete.json")
    Observable<String> deleteComment(
            @Field("commentId") String commentId,
            @Field("token") String token,
            @Field("secretKey") String secretKey
    );
    @FormUrlEncoded
    @POST("api/consult/findCollected.json")
    Observable<String> findCollected(
            @Field("token") String token,
            @Field("secretKey") String secretKey
    );
    /**
     * Posts to the same path as findDataOplibByApor. Only the flag value separates the two, and
     * IndexRepository fixes it to "pnc".
     */
    @FormUrlEncoded
    @POST("app/tree/findDataOplibAporAndPNC.json")
    Observable<String> findDataOplibByPnc(
            @Field("ids") String ids,
            @Field("queryStr") String queryStr,
            @Field("flag") String flag
    );
    /**
     * Sends token but no secretKey, unlike the other comment calls.
     */
    @FormUrlEncoded
    @POST("api/comment/find.json")
    Observable<String> findComments(
            @Field("pn") String pn,
            @Field("token") String token
    );
    @FormUrlEncoded
    @POST("app/tree/findTreeBase.json")
    Observable<String> findTreeBase(
            @Field("token") String token,
            @Field("secretKey") String secretKey
    );
    /**
     * Needs only the pn field; no session values are sent.
     */
    @FormUrlEncoded
    @POST("api/comment/commentCount.json")
    Observable<String> getCommentCount(
            @Field("pn") String pn
    );
    @FormUrlEncoded
    @POST("api/search/getAllPicNew.json")
    Observable<String> getAllPic(
            @Field("pn") String pn,
            @Field("pdy") String pdy,
            @Field("token") String token,
            @Field("secretKey") String secretKey
    );
    @FormUrlEncoded
    @POST("folder/query.json")
    Observable<String> queryFolders(
            @Field("token") String token,
            @Field("secretKey") String secretKey
    );
    /**
     * Same endpoint as findDataOplibByPnc, and IndexRepository passes "apor" as the flag.
     */
    @FormUrlEncoded
    @POST("app/tree/findDataOplibAporAndPNC.json")
    Observable<String> findDataOplibByApor(
            @Field("ids") String ids,
            @Field("queryStr") String queryStr,
            @Field("flag") String flag
    );
    /**
     * No token or secretKey is sent, so facet counts are requested with the search text and
     * filters alone.
     */
    @FormUrlEncoded
    @POST("api/search/getFacets.json")
    Observable<String> getFacets(
            @Field("keyWord") String keyWord,
            @Field("filterQuery") String filterQuery,
            @Field("field") String field,
            @Field("fieldType") String fieldType,
            @Field("count") String count
    );
    /**
     * Every paging and sort value, pageNumber and pageSize included, goes out as form text. The
     * order of these ten fields must match what IndexRepository.search passes positionally.
     */
    @FormUrlEncoded
    @POST("api/search/search.json")
    Observable<String> search(
            @Field("searchType") String searchType,
            @Field("keyWord") String keyWord,
            @Field("filterQuery") String filterQuery,
            @Field("sortField") String sortField,
            @Field("sortType") String sortType,
            @Field("fieldType") String fieldType,
            @Field("pageNumber") String pageNumber,
            @Field("pageSize") String pageSize,
            @Field("token") String token,
            @Field("secretKey") String secretKey
    );
    @FormUrlEncoded
    @POST("api/comment/upSave.json")
    Observable<String> updateComment(
            @Field("commentId") String commentId,
            @Field("token") String token,
            @Field("secretKey") String secretKey
    );
    @FormUrlEncoded
    @POST("api/comment/cancel.json")
    Observable<String> cancelComment(
            @Field("commentId") String commentId,
            @Field("token") String token,
            @Field("secretKey") String secretKey
    );
    /**
     * Adds pn to the folder request, whereas collectToFolder below posts to a different path with
     * only the folderId and session fields.
     */
    @FormUrlEncoded
    @POST("api/search/collect.json")
    Observable<String> collectPatent(
            @Field("pn") String pn,
            @Field("token") String token,
            @Field("secretKey") String secretKey,
            @Field("folderId") String folderId
    );
    @FormUrlEncoded
    @POST("api/user/collect.json")
    Observable<String> collectToFolder(
            @Field("token") String token,
            @Field("secretKey") String secretKey,
            @Field("folderId") String folderId
    );
    @FormUrlEncoded
    @POST("api/search/showdetail.json")
    Observable<String> showDetail(
            @Field("pn") String pn,
            @Field("token") String token,
            @Field("secretKey") String secretKey
    );
    @FormUrlEncoded
    @POST("api/user/logout.json")
    Observable<String> logout(
            @Field("token") String token,
            @Field("secretKey") String secretKey
    );
    @FormUrlEncoded
    @POST("app/tree/findTreeOplib.json")
    Observable<String> findTreeOplib(
            @Field("token") String token,
            @Field("secretKey") String secretKey
    );
    @FormUrlEncoded
    @POST("api/search/findTop5SerchHis.json")
    Observable<String> findTopSearchHistory(
            @Field("token") String token,
            @Field("secretKey") String secretKey
    );
    @FormUrlEncoded
    @POST("app/tree/findTreeBase_gslc.json")
    Observable<String> findTreeBaseGslc(
            @Field("libFlag") String libFlag,
            @Field("token") String token,
            @Field("secretKey") String secretKey
    );
    @FormUrlEncoded
    @POST("app/tsUserLibinfo/updateReadFlag")
    Observable<String> updateReadFlag(
            @Field("libid") String libid,
            @Field("token") String token,
            @Field("secretKey") String secretKey
    );
    @FormUrlEncoded
    @POST("folder/save.json")
    Observable<String> saveFolder(
            @Field("token") String token,
            @Field("secretKey") String secretKey,
            @Field("folderName") String folderName
    );
    /**
     * Sends username and password as form fields with no session values.
     */
    @FormUrlEncoded
    @POST("api/user/login.json")
    Observable<String> login(
            @Field("username") String username,
            @Field("password") String password
    );
    @FormUrlEncoded
    @POST("collect/delete.json")
    Observable<String> deleteCollect(
            @Field("pn") String pn,
            @Field("token") String token,
            @Field("secretKey") String secretKey
    );
    @FormUrlEncoded
    @POST("api/user/register.json")
    Observable<String> register(
            @Field("username") String username,
            @Field("password") String password,
            @Field("nickName") String nickName,
            @Field("captcha") String captcha
    );
    /**
     * The field order here differs from IndexRepository.getInspiration, which takes token and
     * secretKey first and reorders them when calling this.
     */
    @FormUrlEncoded
    @POST("api/inspiration/inspiration.json")
    Observable<String> getInspiration(
            @Field("sentence") String sentence,
            @Field("filterQuery") String filterQuery,
            @Field("sortField") String sortField,
            @Field("sortType") String sortType,
            @Field("count") String count,
            @Field("token") String token,
            @Field("secretKey") String secretKey
    );
    @FormUrlEncoded
    @POST("api/user/getUserImg.json")
    Observable<String> getUserImg(
            @Field("token") String token,
            @Field("secretKey") String secretKey
    );
}
