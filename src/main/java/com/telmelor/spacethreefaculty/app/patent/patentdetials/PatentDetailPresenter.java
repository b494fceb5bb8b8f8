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

/**
 * Results arrive as EventBus events tagged by name and are forwarded to the view.
 */
public class PatentDetailPresenter extends BasePresenter<PatentDetailModel, PatentDetailView> implements Contracts.ActivityContract {
    @Subscriber(tag = "loadPatentSuccess")
    private void loadPatentSuccess(String str) {
        getView().onLoadSuccess(str);
    }

    @Subscriber(tag = "loadPatentError")
    private void loadPatentError(String str) {
        getView().onLoadError(str);
    }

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
     * Returns the "success" field as a string, "" if absent, or null for null or unparsable input.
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
    public PatentDetailExtra parseDetail(String str) {
        if (str != null) {
            try {
                JSONObject jsonObject = new JSONObject(str);
                PatentDetailExtra beans = new PatentDetailExtra();
                beans.setSuccess(jsonObject.optString("success"));
                beans.setErrorType(jsonObject.optString("errorType"));
                beans.setMessage(jsonObject.optString("message"));
                JSONArray jsonArray = jsonObject.optJSONArray("data");
                Map<String, String> maps = new HashMap<>();
                // Returns null when there is no "data" array, when str is null, or when parsing
                // fails.
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        // optString never returns null, so the else branches never run and a
                        // missing key stores "".
                        if (jsonObject1.optString("tio") != null) {
                            maps.put("tio", jsonObject1.optString("tio"));
                        } else {
                            maps.put("tio", "");
                        }
                        if (jsonObject1.optString("abo") != null) {
                            maps.put("abo", jsonObject1.optString("abo"));
                        } else {
                            maps.put("abo", "");
                        }
                        if (jsonObject1.optString("agc") != null) {
                            maps.put("agc", jsonObject1.optString("agc"));
                        } else {
                            maps.put("agc", "");
                        }
                        if (jsonObject1.optString("ap_or") != null) {
                            maps.put("ap_or", jsonObject1.optString("ap_or"));
                        } else {
                            maps.put("ap_or", "");
                        }
                        if (jsonObject1.optString("pn") != null) {
                            maps.put("pn", jsonObject1.optString("pn"));
                        } else {
                            maps.put("pn", "");
                        }
                        if (jsonObject1.optString("pdfUrl") != null) {
                            maps.put("pdfUrl", jsonObject1.optString("pdfUrl"));
                        } else {
                            maps.put("pdfUrl", "");
                        }
                        if (jsonObject1.optString("pd") != null) {
                            // Only the publication date is reformatted; all other values are
                            // stored as received.
                            maps.put("pd", DateUtil.formatDate(jsonObject1.optString("pd")));
                        } else {
                            maps.put("pd", "");
                        }
                        if (jsonObject1.optString("an") != null) {
                            maps.put("an", jsonObject1.optString("an"));
                        } else {
                            maps.put("an", "");
                        }
                        if (jsonObject1.optString("tags") != null) {
                            maps.put("tags", jsonObject1.optString("tags"));
                        } else {
                            maps.put("tags", "");
                        }
                        if (jsonObject1.optString("ad") != null) {
                            maps.put("ad", jsonObject1.optString("ad"));
                        } else {
                            maps.put("ad", "");
                        }
                        if (jsonObject1.optString("pr") != null) {
                            maps.put("pr", jsonObject1.optString("pr"));
                        } else {
                            maps.put("pr", "");
                        }
                        if (jsonObject1.optString("in") != null) {
                            maps.put("in", jsonObject1.optString("in"));
                        } else {
                            maps.put("in", "");
                        }
                        if (jsonObject1.optString("image") != null) {
                            maps.put("image", jsonObject1.optString("image"));
                        } else {
                            maps.put("image", "");
                        }
                        if (jsonObject1.optString("ap_oradd") != null) {
                            maps.put("ap_oradd", jsonObject1.optString("ap_oradd"));
                        } else {
                            maps.put("ap_oradd", "");
                        }
                        if (jsonObject1.optString("favorited") != null) {
                            maps.put("favorited", jsonObject1.optString("favorited"));
                        } else {
                            maps.put("favorited", "");
                        }
                        if (jsonObject1.optString("pnc") != null) {
                            // Brackets are stripped from the whole string, e.g. "[a,b]" becomes
                            // "a,b".
                            maps.put("pnc", jsonObject1.optString("pnc").replace("[", "").replace("]", ""));
                        } else {
                            maps.put("pnc", "");
                        }
                        // The same map is reused for every element, so with several elements the
                        // last one's values win.
                        beans.setAttributes(maps);
                    }
                    return beans;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return null;
    }

}
