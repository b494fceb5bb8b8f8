/*
 * Declares the Retrofit endpoints for columns, consults, comments and favourites. Every method is
 * a form-encoded POST that sends its arguments under the names given in @Field, and each is
 * declared as an rx Observable of String. Calls about the user's own columns or favourites carry
 * token and secretKey. The consult listing and carousel calls do not.
 */
package com.telmelor.spacethreefaculty.app.news.index;

import rx.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface NewsApi {
    /**
     * Relative paths like this one resolve against the Retrofit base URL that NewsClient inherits.
     */
    @POST("api/comment/add.json")
    @FormUrlEncoded
    Observable<String> addComment(
            @Field("comment") String comment,
            @Field("consultId") String consultId,
            @Field("token") String token,
            @Field("secretKey") String secretKey
    );
    @POST("api/consult/cancelFavorite.json")
    @FormUrlEncoded
    Observable<String> cancelFavorite(
            @Field("typeStr") String typeStr,
            @Field("consultId") String consultId,
            @Field("token") String token,
            @Field("secretKey") String secretKey
    );


    @POST("api/consult/isFavorite.json")
    @FormUrlEncoded
    Observable<String> isFavorite(
            @Field("typeStr") String typeStr,
            @Field("consultId") String consultId,
            @Field("token") String token,
            @Field("secretKey") String secretKey
    );
    @POST("api/columns/add.json")
    @FormUrlEncoded
    Observable<String> addColumn(
            @Field("columnsId") String columnsId,
            @Field("token") String token,
            @Field("secretKey") String secretKey
    );


    /**
     * columns travels as a single string field, and its format is left to the caller.
     */
    @POST("api/columns/order.json")
    @FormUrlEncoded
    Observable<String> orderColumns(
            @Field("columns") String columns,
            @Field("token") String token,
            @Field("secretKey") String secretKey
    );


    @POST("api/consult/collectConsult.json")
    @FormUrlEncoded
    Observable<String> collectConsult(
            @Field("typeStr") String typeStr,
            @Field("consultId") String consultId,
            @Field("token") String token,
            @Field("secretKey") String secretKey
    );


    @POST("api/columns/delete.json")
    @FormUrlEncoded
    Observable<String> deleteColumn(
            @Field("columnsId") String columnsId,
            @Field("token") String token,
            @Field("secretKey") String secretKey
    );


    /**
     * Paging values are sent as strings; like findConsults below, this path has no .json suffix
     * and no token or secretKey.
     */
    @POST("api/consultSyn/findAll")
    @FormUrlEncoded
    Observable<String> findSyncConsults(
            @Field("columns_id") String columns_id,
            @Field("pageNumber") String pageNumber,
            @Field("pageSize") String pageSize
    );
    @POST("api/consult/findAll")
    @FormUrlEncoded
    Observable<String> findConsults(
            @Field("columns_id") String columns_id,
            @Field("pageNumber") String pageNumber,
            @Field("pageSize") String pageSize
    );

    @POST("api/columns/findAll")
    @FormUrlEncoded
    Observable<String> findAllColumns(
            @Field("token") String token,
            @Field("secretKey") String secretKey
    );

    /**
     * Sends only the column id.
     */
    @POST("api/consult/findCarousel.json")
    @FormUrlEncoded
    Observable<String> findCarousel(
            @Field("columns_id") String columns_id

    );

}
