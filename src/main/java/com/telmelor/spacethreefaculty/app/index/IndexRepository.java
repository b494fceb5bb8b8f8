/*
 * Turns each IndexApi endpoint into a method that takes the request values plus an RxJava
 * Subscriber. Each method hands the resulting Observable to the subscribe helper inherited from
 * ApiClient, so callers never touch Retrofit directly. The API proxy is built in the constructor
 * from the retrofit object ApiClient provides, and getInstance shares one instance across callers.
 * Three methods return a raw Call instead, leaving execution and closing of the body to the
 * caller, and getInspiration reorders its arguments, so these signatures do not always mirror
 * IndexApi.
 */
package com.telmelor.spacethreefaculty.app.index;

import com.telmelor.spacethreefaculty.lib.base.net.ApiClient;

import rx.Subscriber;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;

public class IndexRepository extends ApiClient {

    /**
     * Both fields are public, static and not final, so any code can replace these URLs at runtime.
     * They are full URLs, not paths resolved against the Retrofit base URL.
     */
    public static String apkUrl = "http://app.example/appcustom/resources/gslc2.apk";
    public static String uploadHeadImgUrl = "http://app.example/appcustom/api/user/uploadHeadImg";

    /**
     * volatile is what makes the double-checked locking in getInstance hold. Without it, another
     * thread could see a non-null reference before the constructor has finished assigning api.
     */
    private volatile static IndexRepository instance = null;
    /**
     * This is the Retrofit-generated implementation of IndexApi, and every wrapper below goes
     * through it.
     */
    private IndexApi api;
    /**
     * The constructor is public, so new IndexRepository() still works and builds a second proxy
     * alongside the shared instance. retrofit must already be set when this runs, or create fails.
     */
    public IndexRepository() {
        api = retrofit.create(IndexApi.class);
    }
    /**
     * The first null check skips locking once the instance exists, and the second, inside the
     * lock, stops two threads that both saw null from each creating one. For example, threads A
     * and B both pass the outer check; A enters, creates the instance and leaves; B then enters,
     * sees non-null and returns A's instance.
     */
    public static IndexRepository getInstance() {
        if (instance == null) {
            synchronized (IndexRepository.class) {
                if (instance == null) {
                    instance = new IndexRepository();
                }
            }
        }
        return instance;
    }
    /**
     * Like every subscribe-based wrapper, this only builds the request. With Retrofit's RxJava
     * adapter, the HTTP call is made when the Observable is subscribed, and the reply or error
     * then reaches the given subscriber.
     */
    public void submitFeedback(String feedback, String token, String secretKey, Subscriber<String> subscriber){
        subscribe(api.submitFeedback(feedback,token,secretKey), subscriber);
    }

    public void getVersion(Subscriber<String> subscriber) {
        subscribe(api.getVersion(), subscriber);
    }
    public void sendPdf(String pn, String pdy, String email, String token, String secretKey,  Subscriber<String> subscriber){
        subscribe(api.sendPdf(pn,pdy,email,token,secretKey), subscriber);
    }
    /**
     * Returns the Call without running it. The caller must execute or enqueue it, then read and
     * close the streamed body, which stays tied to the open connection.
     */
    public Call<ResponseBody>  downloadFile(String url){
        return api.downloadFile(url);
    }
    public void saveFolder(String token, String secretKey, String folderName, Subscriber<String> subscriber) {
        subscribe(api.saveFolder(token,secretKey,folderName), subscriber);
    }
    public void collectToFolder(String token, String secretKey, String folderId,  Subscriber<String> subscriber) {
        subscribe(api.collectToFolder(token,secretKey,folderId), subscriber);
    }

    public void getTrademarkUrl(Subscriber<String> subscriber) {
        subscribe(api.getTrademarkUrl(), subscriber);
    }
    public void showDetail(String pn, String token, String secretKey, Subscriber<String> subscriber) {
        subscribe(api.showDetail(pn,token,secretKey), subscriber);
    }

    public void updatePassword(String newpassword, String token, String secretKey, Subscriber<String> subscriber) {
        subscribe(api.updatePassword(newpassword,token,secretKey), subscriber);
    }

    public void getFacets(String keyWord, String filterQuery, String field, String fieldType, String count, Subscriber<String> subscriber) {
        subscribe(api.getFacets(keyWord,filterQuery,field,fieldType,count), subscriber);
    }

    public void register(String username, String password, String nickName, String captcha,Subscriber<String> subscriber) {
        subscribe(api.register(username,password,nickName,captcha), subscriber);
    }

    public void findTopSearchHistory(String token, String secretKey, Subscriber<String> subscriber) {
        subscribe(api.findTopSearchHistory(token,secretKey), subscriber);
    }

    public void deleteFolders(String token, String secretKey, String folderIds, Subscriber<String> subscriber) {
        subscribe(api.deleteFolders(token,secretKey,folderIds), subscriber);
    }

    public void getAllPic(String pn, String pdy, String token, String secretKey, Subscriber<String> subscriber) {
        subscribe(api.getAllPic(pn,pdy,token,secretKey), subscriber);
    }

    public void queryFolders(String token, String secretKey, Subscriber<String> subscriber) {
        subscribe(api.queryFolders(token,secretKey), subscriber);
    }

    public void collectPatent(String pn, String token, String secretKey, String folderId, Subscriber<String> subscriber) {
        subscribe(api.collectPatent(pn,token,secretKey,folderId), subscriber);
    }

    public void findTreeBase(String token, String secretKey, Subscriber<String> subscriber){
        subscribe(api.findTreeBase(token,secretKey), subscriber);
    }
    public void findTreeBaseGslc(String libFlag, String token, String secretKey, Subscriber<String> subscriber){
        subscribe(api.findTreeBaseGslc(libFlag,token,secretKey), subscriber);
    }

    public void saveBaseGslc(String libFlag, String token, String secretKey,String type, String ids,  Subscriber<String> subscriber) {
        subscribe(api.saveBaseGslc(libFlag,token,secretKey,type,ids), subscriber);
    }

    public void findCollected(String token, String secretKey, Subscriber<String> subscriber) {
        subscribe(api.findCollected(token,secretKey), subscriber);
    }

    public void findTreeOplib(String token, String secretKey, Subscriber<String> subscriber){
        subscribe(api.findTreeOplib(token,secretKey), subscriber);
    }

    /**
     * Takes no secretKey, matching IndexApi.findComments.
     */
    public void findComments(String pn, String token, Subscriber<String> subscriber) {
        subscribe(api.findComments(pn,token), subscriber);
    }

    public void deleteCollect(String pn, String token, String secretKey, Subscriber<String> subscriber) {
        subscribe(api.deleteCollect(pn,token,secretKey), subscriber);
    }
    public void deleteComment(String commentId, String token, String secretKey, Subscriber<String> subscriber) {
        subscribe(api.deleteComment(commentId,token,secretKey), subscriber);
    }

    public void saveComment(String comment, String pn, String token, String secretKey,Subscriber<String> subscriber) {
        subscribe(api.saveComment(comment,pn,token,secretKey), subscriber);
    }

    public void updateComment(String commentId, String token, String secretKey, Subscriber<String> subscriber) {
        subscribe(api.updateComment(commentId,token,secretKey), subscriber);
    }

    public void getCommentCount(String pn,Subscriber<String> subscriber) {
        subscribe(api.getCommentCount(pn), subscriber);
    }


    public void cancelComment(String commentId, String token, String secretKey, Subscriber<String> subscriber) {
        subscribe(api.cancelComment(commentId,token,secretKey), subscriber);
    }

    /**
     * Passes the fixed flag "pnc". findDataOplibByApor below hits the same endpoint with "apor",
     * so the flag is the only difference between the two requests.
     */
    public void findDataOplibByPnc(String ids, String queryStr, Subscriber<String> subscriber) {
        subscribe(api.findDataOplibByPnc(ids,queryStr,"pnc"), subscriber);
    }

    public void findDataOplibByApor(String ids, String queryStr, Subscriber<String> subscriber) {
        subscribe(api.findDataOplibByApor(ids,queryStr,"apor"), subscriber);
    }

    public void findAllDataByUserId(String token, String secretKey, Subscriber<String> subscriber) {
        subscribe(api.findAllDataByUserId(token,secretKey), subscriber);
    }

    public void findAllDataByUserIdGslc(String libFlag, String token, String secretKey, Subscriber<String> subscriber) {
        subscribe(api.findAllDataByUserIdGslc(libFlag,token,secretKey), subscriber);
    }

    /**
     * All ten values pass through positionally in the same order as IndexApi.search. Swapping two
     * adjacent String parameters here would still compile and silently send the wrong fields.
     */
    public void search(String searchType, String keyWord, String filterQuery, String sortField, String sortType, String fieldType, String pageNumber, String pageSize, String token, String secretKey, Subscriber<String> subscriber) {
        subscribe(api.search(searchType,keyWord,filterQuery,sortField,sortType,fieldType,pageNumber,pageSize,token,secretKey), subscriber);
    }

    public void clearSearchHistory(String token, String secretKey, Subscriber<String> subscriber) {
        subscribe(api.clearSearchHistory(token,secretKey), subscriber);
    }

    public void logout(String token, String secretKey, Subscriber<String> subscriber) {
        subscribe(api.logout(token,secretKey), subscriber);
    }
    public void saveLogoutLog(String id, Subscriber<String> subscriber) {
        subscribe(api.saveLogoutLog(id), subscriber);
    }

    public Call<ResponseBody> getUrl(String url) {
        return api.getUrl(url);
    }

    public void postWithAppHeaders(String url, String appID, String appKey,  RequestBody body,Subscriber<String> subscriber) {
        subscribe(api.postWithAppHeaders(url,appID,appKey,body), subscriber);
    }
    public void markPatent(String industry, String problem, String means, String count, String token, String secretKey,Subscriber<String> subscriber) {
        subscribe(api.markPatent(industry,problem,means,count,token,secretKey), subscriber);
    }

    /**
     * Like getUrl, this hands back an unexecuted Call. The caller supplies the full URL and a
     * RequestBody that carries its own content type.
     */
    public Call<ResponseBody> postCall(String url, RequestBody body) {
        return api.postCall(url,body);
    }

    /**
     * token comes after body here and in IndexApi, and it is sent as a header, not a form field.
     */
    public void postWithTokenBody(String url, String appID, String appKey, RequestBody body ,String token , Subscriber<String> subscriber) {
        subscribe(api.postWithTokenBody(url,appID,appKey,body, token), subscriber);
    }

    /**
     * Takes token and secretKey first but passes them last to IndexApi.getInspiration, which lists
     * sentence first. Callers must follow this method's order, not the interface's.
     */
    public void getInspiration(String token, String secretKey, String sentence, String filterQuery, String sortField, String sortType, String count, Subscriber<String> subscriber) {
        subscribe(api.getInspiration(sentence,filterQuery,sortField,sortType,count,token,secretKey), subscriber);
    }
    public void getUserImg(String token, String secretKey, Subscriber<String> subscriber) {
        subscribe(api.getUserImg(token,secretKey), subscriber);
    }
    /**
     * Only forwards the six strings; whatever location, IP or device text the caller supplies is
     * sent unchanged.
     */
    public void saveLoginLog(String username, String province, String city, String loginlocale, String ip, String device,Subscriber<String> subscriber) {
        subscribe(api.saveLoginLog(username,province,city,loginlocale,ip,device), subscriber);
    }

    public void login(String username, String password,Subscriber<String> subscriber) {
        subscribe(api.login(username,password), subscriber);
    }

    public void fillUserInfo(String email, String industry, String profession, String token, String secretKey,  Subscriber<String> subscriber) {
        subscribe(api.fillUserInfo(email,industry,profession,token,secretKey), subscriber);
    }

    public void saveOpLib(String token, String secretKey, String type, String ids, Subscriber<String> subscriber) {
        subscribe(api.saveOpLib(token,secretKey,type,ids), subscriber);
    }

    public void updateNickname(String nickname, String token, String secretKey, Subscriber<String> subscriber) {
        subscribe(api.updateNickname(nickname,token,secretKey), subscriber);
    }
    public void updateReadFlag(String libid, String token, String secretKey, Subscriber<String> subscriber) {
        subscribe(api.updateReadFlag(libid,token,secretKey), subscriber);
    }

    public void sendCaptcha(String username, String type,  Subscriber<String> subscriber) {
        subscribe(api.sendCaptcha(username,type), subscriber);
    }
}
