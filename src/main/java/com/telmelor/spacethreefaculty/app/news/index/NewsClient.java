/*
 * Holds one lazily created client that wraps a Retrofit proxy of NewsApi. Every method builds the
 * matching Observable with the same arguments and passes it, together with the caller's
 * Subscriber, to the inherited subscribe. The methods return nothing, so results reach callers
 * only through the Subscriber callbacks, as ColumnModel does with findAllColumns.
 */
package com.telmelor.spacethreefaculty.app.news.index;

import com.telmelor.spacethreefaculty.lib.base.net.ApiClient;

import rx.Subscriber;

public class NewsClient extends ApiClient {
    /**
     * volatile lets the double-checked locking in getInstance hand other threads a fully built
     * client.
     */
    private static volatile NewsClient instance;
    /**
     * Field initializers run after the ApiClient constructor, so retrofit must already be non-null
     * at that point.
     */
    private NewsApi api = retrofit.create(NewsApi.class);

    public static NewsClient getInstance() {
        // The first check avoids locking once the client exists; the second, inside the lock,
        // stops two threads that both saw null from making two clients.
        if (instance == null)
            synchronized (NewsClient.class) {
                if (instance == null) {
                    instance = new NewsClient();
                }
            }
        return instance;
    }


    public void addComment(
            String comment, String consultId, String token, String secretKey, Subscriber<String> subscriber) {
        // A Retrofit Observable sends no request until it is subscribed, so the call starts inside
        // subscribe.
        subscribe(api.addComment(comment, consultId, token, secretKey), subscriber);
    }

    public void addColumn(
            String columnsId, String token, String secretKey, Subscriber<String> subscriber) {
        subscribe(api.addColumn(columnsId, token, secretKey), subscriber);
    }

    public void collectConsult(
            String typeStr, String consultId, String token, String secretKey, Subscriber<String> subscriber) {
        subscribe(api.collectConsult(typeStr, consultId, token, secretKey), subscriber);
    }

    public void deleteColumn(
            String columnsId, String token, String secretKey, Subscriber<String> subscriber) {
        subscribe(api.deleteColumn(columnsId, token, secretKey), subscriber);
    }

    public void findAllColumns(
            String token, String secretKey, Subscriber<String> subscriber) {
        subscribe(api.findAllColumns(token, secretKey), subscriber);
    }


    public void findCarousel(
            String columns_id, Subscriber<String> subscriber) {
        subscribe(api.findCarousel(columns_id), subscriber);
    }


    public void findConsults(
            String columns_id, String pageNumber, String pageSize, Subscriber<String> subscriber) {
        subscribe(api.findConsults(columns_id, pageNumber, pageSize), subscriber);
    }


    public void findSyncConsults(
            String columns_id, String pageNumber, String pageSize, Subscriber<String> subscriber) {
        subscribe(api.findSyncConsults(columns_id, pageNumber, pageSize), subscriber);
    }


    public void isFavorite(
            String typeStr, String consultId, String token, String secretKey, Subscriber<String> subscriber) {
        subscribe(api.isFavorite(typeStr, consultId, token, secretKey), subscriber);
    }


    public void orderColumns(
            String columns, String token, String secretKey, Subscriber<String> subscriber) {
        subscribe(api.orderColumns(columns, token, secretKey), subscriber);
    }

    public void cancelFavorite(
            String typeStr, String consultId, String token, String secretKey, Subscriber<String> subscriber) {
        subscribe(api.cancelFavorite(typeStr, consultId, token, secretKey), subscriber);
    }
}
