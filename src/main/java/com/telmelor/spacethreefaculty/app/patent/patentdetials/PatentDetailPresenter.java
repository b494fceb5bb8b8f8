/*
 * Presenter for a patent detail screen. Three request methods pass their arguments to the model,
 * and six event-bus handlers, two per request, forward the posted string by tag to the view's
 * matching success or error callback. It also offers two JSON parsers: parseSuccess reads only the
 * success value, and parseDetail flattens a reply into a PatentDetailExtra holding one string map
 * of fields.
 */
package com.telmelor.spacethreefaculty.app.patent.patentdetials;

import com.telmelor.spacethreefaculty.app.patent.patentdetials.model.PatentDetailExtra;
import com.telmelor.spacethreefaculty.lib.base.mvpbase.BasePresenter;
import com.telmelor.spacethreefaculty.lib.base.mvpbase.Contracts;
import com.telmelor.spacethreefaculty.lib.base.util.DateUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.Subscriber;

public class PatentDetailPresenter extends BasePresenter<PatentDetailModel, PatentDetailView> implements Contracts.ActivityContract {
    /**
     * The handlers are private and reached only through the event bus, matched on the tag; each
     * passes the string unchanged to the view.
     */
    @Subscriber(tag = "loadPatentSuccess")
    private void loadPatentSuccess(String str) {
        getView().onLoadSuccess(str);
    }

    @Subscriber(tag = "loadPatentError")
    private void loadPatentError(String str) {
        getView().onLoadError(str);
    }

    /**
     * Only forwards its arguments to the model; nothing comes back from this call.
     */
    public void loadPatent(String patentNumber, String token, String secretKey) {
        model.loadPatent(patentNumber, token, secretKey);
    }

    @Subscriber(tag = "cancleCollectPatentSuccess")
    private void cancleCollectPatentSuccess(String str) {
        getView().onCancelCollectSuccess(str);
    }

    @Subscriber(tag = "cancleCollectPatentError")
    private void cancleCollectPatentError(String str) {
        getView().onCancelCollectError(str);
    }

    public void cancelCollectPatent(String patentNumber, String token, String secretKey) {
        model.cancelCollectPatent(patentNumber, token, secretKey);
    }

    @Subscriber(tag = "sendPdfSuccess")
    private void sendPdfSuccess(String str) {
        getView().onSendPdfSuccess(str);
    }

    @Subscriber(tag = "sendPdfError")
    private void sendPdfError(String str) {
        getView().onSendPdfError(str);
    }

    public void sendPdf(String patentNumber, String publishYear, String email, String token, String secretKey) {
        model.sendPdf(patentNumber, publishYear, email, token, secretKey);
    }

    /**
     * Returns the "success" value as text, for example "true" for a boolean true and an empty
     * string when the key is absent; returns null when json is null or not a JSON object.
     */
    public static String parseSuccess(String json) {
        String success = null;
        if (json != null) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                success = jsonObject.optString("success");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return success;
    }

    /**
     * Flattens the response into PatentDetailExtra: top-level success/errorType/message go to
     * the fields of the same names, and each "data" element's fields go into one map.
     */
    public PatentDetailExtra parseDetail(String json) {
        if (json != null) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                PatentDetailExtra extra = new PatentDetailExtra();
                extra.setSuccess(jsonObject.optString("success"));
                extra.setErrorType(jsonObject.optString("errorType"));
                extra.setMessage(jsonObject.optString("message"));
                JSONArray jsonArray = jsonObject.optJSONArray("data");
                Map<String, String> attributes = new HashMap<>();
                // Returns null when there is no "data" array, when json is null, or when parsing
                // fails.
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // getJSONObject throws for an element that is not an object, and the catch
                        // below then makes the whole call return null.
                        JSONObject item = jsonArray.getJSONObject(i);
                        // All elements write into the one shared map, so later elements overwrite
                        // earlier ones: with two elements whose tio is "A" and then "B", the map
                        // ends with "B".
                        if (item.optString("tio") != null) {
                            attributes.put("tio", item.optString("tio"));
                        } else {
                            attributes.put("tio", "");
                        }
                        if (item.optString("abo") != null) {
                            attributes.put("abo", item.optString("abo"));
                        } else {
                            attributes.put("abo", "");
                        }
                        if (item.optString("agc") != null) {
                            attributes.put("agc", item.optString("agc"));
                        } else {
                            attributes.put("agc", "");
                        }
                        if (item.optString("ap_or") != null) {
                            attributes.put("ap_or", item.optString("ap_or"));
                        } else {
                            attributes.put("ap_or", "");
                        }
                        if (item.optString("pn") != null) {
                            attributes.put("pn", item.optString("pn"));
                        } else {
                            attributes.put("pn", "");
                        }
                        if (item.optString("pdfUrl") != null) {
                            attributes.put("pdfUrl", item.optString("pdfUrl"));
                        } else {
                            attributes.put("pdfUrl", "");
                        }
                        if (item.optString("pd") != null) {
                            // Apart from pnc below, only pd is changed, through
                            // DateUtil.formatDate; all other values are stored as read.
                            attributes.put("pd", DateUtil.formatDate(item.optString("pd")));
                        } else {
                            attributes.put("pd", "");
                        }
                        if (item.optString("an") != null) {
                            attributes.put("an", item.optString("an"));
                        } else {
                            attributes.put("an", "");
                        }
                        if (item.optString("tags") != null) {
                            attributes.put("tags", item.optString("tags"));
                        } else {
                            attributes.put("tags", "");
                        }
                        if (item.optString("ad") != null) {
                            attributes.put("ad", item.optString("ad"));
                        } else {
                            attributes.put("ad", "");
                        }
                        if (item.optString("pr") != null) {
                            attributes.put("pr", item.optString("pr"));
                        } else {
                            attributes.put("pr", "");
                        }
                        if (item.optString("in") != null) {
                            attributes.put("in", item.optString("in"));
                        } else {
                            attributes.put("in", "");
                        }
                        if (item.optString("image") != null) {
                            attributes.put("image", item.optString("image"));
                        } else {
                            attributes.put("image", "");
                        }
                        if (item.optString("ap_oradd") != null) {
                            attributes.put("ap_oradd", item.optString("ap_oradd"));
                        } else {
                            attributes.put("ap_oradd", "");
                        }
                        if (item.optString("favorited") != null) {
                            attributes.put("favorited", item.optString("favorited"));
                        } else {
                            attributes.put("favorited", "");
                        }
                        if (item.optString("pnc") != null) {
                            // Every square bracket is removed wherever it appears: ["a","b"]
                            // becomes "a","b", with the quotes and commas kept.
                            attributes.put("pnc", item.optString("pnc").replace("[", "").replace("]", ""));
                        } else {
                            attributes.put("pnc", "");
                        }
                        // setAttributes runs once per element with the same map, so an empty data
                        // array returns an extra whose attributes were never set.
                        extra.setAttributes(attributes);
                    }
                    // The top-level fields are filled before data is checked, but the extra is
                    // returned only when data is an array.
                    return extra;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return null;
    }

}
