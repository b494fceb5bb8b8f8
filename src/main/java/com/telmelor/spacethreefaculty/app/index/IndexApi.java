package com.telmelor.spacethreefaculty.app.index;

import f.c_2;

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

    @FormUrlEncoded
    @POST("user/login/log/exit.json")
    c_2<String> saveLogoutLog(
            @Field("id") String id
    );

    @FormUrlEncoded
    @POST("app/data/saveBase_gslc.json")
    c_2<String> saveBaseGslc(
            @Field("libFlag") String libFlag,
            @Field("token") String token,
            @Field("secretKey") String secretKey,
            @Field("type") String type,
            @Field("ids") String ids
    );
    @FormUrlEncoded
    @POST("api/search/sendPdf.json")
    c_2<String> sendPdf(
            @Field("pn") String pn,
            @Field("pdy") String pdy,
            @Field("email") String email,
            @Field("token") String token,
            @Field("secretKey") String secretKey
    );
    @FormUrlEncoded
    @POST("api/user/suggest.json")
    c_2<String> submitFeedback(
            @Field("feedback") String feedback,
            @Field("token") String token,
            @Field("secretKey") String secretKey
    );
    @FormUrlEncoded
    @POST("app/data/findAllDataByUserId.json")
    c_2<String> findAllDataByUserId(
            @Field("token") String token,
            @Field("secretKey") String secretKey
    );
    @GET
    @Streaming
    Call<ResponseBody> downloadFile(@Url String url);
    @FormUrlEncoded
    @POST("api/user/fillUserInfo.json")
    c_2<String> fillUserInfo(
            @Field("email") String email,
            @Field("industry") String industry,
            @Field("profession") String profession,
            @Field("token") String token,
            @Field("secretKey") String secretKey
    );
    @POST("api/user/getTrademarkURL")
    c_2<String> getTrademarkUrl(
    );
    @FormUrlEncoded
    @POST("folder/delete.json")
    c_2<String> deleteFolders(
            @Field("token") String token,
            @Field("secretKey") String secretKey,
            @Field("folderIds") String folderIds

    );
    @FormUrlEncoded
    @POST("app/tree/findDataOplib.json")
    c_2<String> findTreeOplib(
            @Field("ids") String ids,
            @Field("queryStr") String queryStr
    );
    @POST("api/user/getVersion.json")
    c_2<String> getVersion();
    @FormUrlEncoded
    @POST("api/user/nickname.json")
    c_2<String> updateNickname(
            @Field("nickname") String nickname,
            @Field("token") String token,
            @Field("secretKey") String secretKey
    );
    @FormUrlEncoded
    @POST("user/login/log/save.json")
    c_2<String> saveLoginLog(
            @Field("username") String username,
            @Field("province") String province,
            @Field("city") String city,
            @Field("loginlocale") String loginlocale,
            @Field("ip") String ip,
            @Field("device") String device
    );
    @FormUrlEncoded
    @POST("api/mark/mark.json")
    c_2<String> markPatent(
            @Field("industry") String industry,
            @Field("problem") String problem,
            @Field("means") String means,
            @Field("count") String count,
            @Field("token") String token,
            @Field("secretKey") String secretKey
    );
    @FormUrlEncoded
    @POST("api/user/passwd.json")
    c_2<String> updatePassword(
            @Field("newpassword") String newpassword,
            @Field("token") String token,
            @Field("secretKey") String secretKey
    );
    @FormUrlEncoded
    @POST("api/comment/save.json")
    c_2<String> saveComment(
            @Field("comment") String comment,
            @Field("pn") String pn,
            @Field("token") String token,
            @Field("secretKey") String secretKey
    );
    @FormUrlEncoded
    @POST("app/data/findAllDataByUserId_gslc.json")
    c_2<String> findAllDataByUserIdGslc(
            @Field("libFlag") String libFlag,
            @Field("token") String token,
            @Field("secretKey") String secretKey
    );
    @POST
    c_2<String> postWithTokenBody(
        @Url String url,
        @Header("appID")     String appID,
        @Header("appKey")    String appKey,
        @Body RequestBody body,
        @Header("token")     String token
                                         );
    @POST
    c_2<String> postWithAppHeaders(
        @Url     String url,
        @Header("appID")  String appID,
        @Header("appKey") String appKey,
        @Body RequestBody body
                                         );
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
    c_2<String> clearSearchHistory(
            @Field("token") String token,
            @Field("secretKey") String secretKey
    );
    @FormUrlEncoded
    @POST("api/user/sendcaptcha.json")
    c_2<String> sendCaptcha(
            @Field("username") String username,
            @Field("type") String type
    );
    @FormUrlEncoded
    @POST("app/data/saveOpLib.json")
    c_2<String> saveOpLib(
            @Field("token") String token,
            @Field("secretKey") String secretKey,
            @Field("type") String type,
            @Field("ids") String ids
    );
    @FormUrlEncoded
    @POST("api/comment/delete.json")
    c_2<String> deleteComment(
            @Field("commentId") String commentId,
            @Field("token") String token,
            @Field("secretKey") String secretKey
    );
    @FormUrlEncoded
    @POST("api/consult/findCollected.json")
    c_2<String> findCollected(
            @Field("token") String token,
            @Field("secretKey") String secretKey
    );
    @FormUrlEncoded
    @POST("app/tree/findDataOplibAporAndPNC.json")
    c_2<String> findDataOplibByPnc(
            @Field("ids") String ids,
            @Field("queryStr") String queryStr,
            @Field("flag") String flag
    );
    @FormUrlEncoded
    @POST("api/comment/find.json")
    c_2<String> findComments(
            @Field("pn") String pn,
            @Field("token") String token
    );
    @FormUrlEncoded
    @POST("app/tree/findTreeBase.json")
    c_2<String> findTreeBase(
            @Field("token") String token,
            @Field("secretKey") String secretKey
    );
    @FormUrlEncoded
    @POST("api/comment/commentCount.json")
    c_2<String> getCommentCount(
            @Field("pn") String pn
    );
    @FormUrlEncoded
    @POST("api/search/getAllPicNew.json")
    c_2<String> getAllPic(
            @Field("pn") String pn,
            @Field("pdy") String pdy,
            @Field("token") String token,
            @Field("secretKey") String secretKey
    );
    @FormUrlEncoded
    @POST("folder/query.json")
    c_2<String> queryFolders(
            @Field("token") String token,
            @Field("secretKey") String secretKey
    );
    @FormUrlEncoded
    @POST("app/tree/findDataOplibAporAndPNC.json")
    c_2<String> findDataOplibByApor(
            @Field("ids") String ids,
            @Field("queryStr") String queryStr,
            @Field("flag") String flag
    );
    @FormUrlEncoded
    @POST("api/search/getFacets.json")
    c_2<String> getFacets(
            @Field("keyWord") String keyWord,
            @Field("filterQuery") String filterQuery,
            @Field("field") String field,
            @Field("fieldType") String fieldType,
            @Field("count") String count
    );
    @FormUrlEncoded
    @POST("api/search/search.json")
    c_2<String> search(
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
    c_2<String> updateComment(
            @Field("commentId") String commentId,
            @Field("token") String token,
            @Field("secretKey") String secretKey
    );
    @FormUrlEncoded
    @POST("api/comment/cancel.json")
    c_2<String> cancelComment(
            @Field("commentId") String commentId,
            @Field("token") String token,
            @Field("secretKey") String secretKey
    );
    @FormUrlEncoded
    @POST("api/search/collect.json")
    c_2<String> collectPatent(
            @Field("pn") String pn,
            @Field("token") String token,
            @Field("secretKey") String secretKey,
            @Field("folderId") String folderId
    );
    @FormUrlEncoded
    @POST("api/user/collect.json")
    c_2<String> collectToFolder(
            @Field("token") String token,
            @Field("secretKey") String secretKey,
            @Field("folderId") String folderId
    );
    @FormUrlEncoded
    @POST("api/search/showdetail.json")
    c_2<String> showDetail(
            @Field("pn") String pn,
            @Field("token") String token,
            @Field("secretKey") String secretKey
    );
    @FormUrlEncoded
    @POST("api/user/logout.json")
    c_2<String> logout(
            @Field("token") String token,
            @Field("secretKey") String secretKey
    );
    @FormUrlEncoded
    @POST("app/tree/findTreeOplib.json")
    c_2<String> findTreeOplib2(
            @Field("token") String token,
            @Field("secretKey") String secretKey
    );
    @FormUrlEncoded
    @POST("api/search/findTop5SerchHis.json")
    c_2<String> findTopSearchHistory(
            @Field("token") String token,
            @Field("secretKey") String secretKey
    );
    @FormUrlEncoded
    @POST("app/tree/findTreeBase_gslc.json")
    c_2<String> findTreeBaseGslc(
            @Field("libFlag") String libFlag,
            @Field("token") String token,
            @Field("secretKey") String secretKey
    );
    @FormUrlEncoded
    @POST("app/tsUserLibinfo/updateReadFlag")
    c_2<String> updateReadFlag(
            @Field("libid") String libid,
            @Field("token") String token,
            @Field("secretKey") String secretKey
    );
    @FormUrlEncoded
    @POST("folder/save.json")
    c_2<String> saveFolder(
            @Field("token") String token,
            @Field("secretKey") String secretKey,
            @Field("folderName") String folderName
    );
    @FormUrlEncoded
    @POST("api/user/login.json")
    c_2<String> login(
            @Field("username") String username,
            @Field("password") String password
    );
    @FormUrlEncoded
    @POST("collect/delete.json")
    c_2<String> deleteCollect(
            @Field("pn") String pn,
            @Field("token") String token,
            @Field("secretKey") String secretKey
    );
    @FormUrlEncoded
    @POST("api/user/register.json")
    c_2<String> register(
            @Field("username") String username,
            @Field("password") String password,
            @Field("nickName") String nickName,
            @Field("captcha") String captcha
    );
    @FormUrlEncoded
    @POST("api/inspiration/inspiration.json")
    c_2<String> getInspiration(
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
    c_2<String> getUserImg(
            @Field("token") String token,
            @Field("secretKey") String secretKey
    );
}
