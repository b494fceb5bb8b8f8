/*
 * Receives find results and find errors as strings from the event bus and passes them to the view
 * unparsed. It also turns JSON responses into model objects: a patent page with its list of
 * entries, or a list of field nodes taken from either the base or the option array. Both parsers
 * report bad JSON only through a printed stack trace and return whatever they built before the
 * failure.
 */
package com.telmelor.spacethreefaculty.app.projectlibrary;

import com.telmelor.spacethreefaculty.app.projectlibrary.bean.NodeBean;
import com.telmelor.spacethreefaculty.app.projectlibrary.bean.PatentBean;
import com.telmelor.spacethreefaculty.app.projectlibrary.bean.PatentPage;
import com.telmelor.spacethreefaculty.lib.base.mvpbase.BasePresenter;
import com.telmelor.spacethreefaculty.lib.base.util.DateUtil;
import com.telmelor.spacethreefaculty.lib.base.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.Subscriber;

/**
 * 四合一库Presenter
 */

public class FourInOneLibPresenter extends BasePresenter<LibrarySearchModel, FourInOneLibView> {

  /**
   * Called for string events posted under the FINDLIB tag; the raw text goes straight to the view.
   */
  @Subscriber(tag = "FINDLIB")
  private void FINDLIB(String rst) {
    getView().showFindResult(rst);
  }

  /**
   * Events tagged FINDLIB_ERROR take the same path to the view's error display.
   */
  @Subscriber(tag = "FINDLIB_ERROR")
  private void FINDLIB_ERROR(String rst) {
    getView().showError(rst);
  }

  /**
   * 解析专利列表数据，得到专利列表实体。
   *
   * @param rst 结果
   * @return 实体PatentPage
   */
  public PatentPage parsePatentList(String rst) {
    LogUtils.v(rst);
    PatentPage patentPage = new PatentPage();
    List<PatentBean> patentBeans = new ArrayList<PatentBean>();
    try {
      JSONObject obj = new JSONObject(rst);
      // The header fields use optString, so an absent key gives an empty string rather than an
      // exception.
      patentPage.setSuccess(obj.optString("success"));
      patentPage.setMessage(obj.optString("message"));
      patentPage.setErrorType(obj.optString("errorType"));
      JSONArray dataArr = obj.optJSONArray("data");
      // Without a data array the page comes back with datas never set, so callers see null, unlike
      // the empty list an empty array produces.
      if (dataArr == null) return patentPage;
      for (int i = 0; i < dataArr.length(); i++) {
        // An element that is not an object throws here and ends the loop through the catch below.
        // Entries with no searchFlag, or a non-numeric one, default to -1 and are kept, as are
        // entries with 0.
        JSONObject o = dataArr.getJSONObject(i);
        //跳过searchFlag大于0的条目
        if (o.optInt("searchFlag", -1) > 0)
          continue;
        PatentBean patentBean = new PatentBean();
        patentBean.setTio(o.optString("tio"));
        patentBean.setPn(o.optString("pn"));
        // Strips brackets and quotes from the star value, e.g. ["3"] becomes 3.
        patentBean.setVlStar(o.optString("vlstar").replace("[", "").replace("]", "").replace("\"", ""));
        patentBean.setPd(DateUtil.formatDate(o.optString("pd")));
        patentBean.setApOr(o.optString("ap_or"));
        patentBean.setPublishYear(o.optString("pdy"));
        patentBean.setTotalCount(o.optString("totalCount"));
        patentBean.setPdfUrl("http://" + o.optString("pdfUrl"));
        // parseBoolean is true only for the text true in any letter case, so a missing key or any
        // other value gives false.
        patentBean.setFavorited(Boolean.parseBoolean(o.optString("favorited")));
        patentBean.setStatus(o.optString("tags"));
        // Only the brackets are removed, so ["CN"] is stored as "CN" with its quotes; the check
        // below drops the quotes before comparing.
        String pnc = o.optString("pnc").replace("[", "").replace("]", "");
        patentBean.setPnc(pnc);
        // For CN entries the applicant comes from an with every dot and every CN removed, e.g.
        // CN201910001234.5 becomes 2019100012345; every other country gets the literal none.
        if (pnc.replace("\"", "").equals("CN"))
          patentBean.setApplicant(o.optString("an").replace(".", "").replace("CN", ""));
        else
          patentBean.setApplicant("none");
        patentBean.setImage(o.optString("image"));
        patentBean.setSimilarity(o.optString("similarity"));
        patentBean.setPdfSize(o.optLong("pdfSize"));
        JSONArray images = o.optJSONArray("multigraphPaths");
        List<String> multigraphPaths = new ArrayList<>();
        // An entry without an image array still ends up with an empty, non-null list.
        if (images != null)
          for (int k = 0; k < images.length(); k++) {
            String url = images.optString(k);
            url = url.replace("cstd", "cstdtest");
            multigraphPaths.add("http://"+url);
          }
        patentBean.setMultigraphPaths(multigraphPaths);
        patentBeans.add(patentBean);

      }
      patentPage.setDatas(patentBeans);
    } catch (JSONException e) {
      e.printStackTrace();
      // On a parse failure the page keeps the header fields already read and the entries collected
      // before the bad element.
      patentPage.setDatas(patentBeans);
    }
    return patentPage;
  }

  /**
   * Nodes are built only when success is true; for null input or any other value the list stays
   * empty. isPor selects the option array, whose nodes get an empty formula and option true;
   * otherwise the base array is used, and only its nodes read readFlag and firstLevel. A missing
   * data or array key throws, is caught, and returns what was collected.
   */
  public List<NodeBean> parseNodes(final String rst, boolean isPor) {
    List<NodeBean> nodes = new ArrayList<>();
    if (rst == null)
      return nodes;
    try {
      final JSONObject obj = new JSONObject(rst);
      if (obj.optBoolean("success")) {
        JSONObject jsonObject = obj.getJSONObject("data");
        if (!isPor) {
          JSONArray arr = jsonObject.getJSONArray("base");
          for (int i = 0; i < arr.length(); i++) {
            NodeBean nb = new NodeBean();
            JSONObject o = arr.getJSONObject(i);
            nb.setName(o.optString("name"));
            nb.setId(o.optString("id"));
            nb.setReadFlag(o.optString("readFlag"));
            nb.setFormula(o.optString("formula"));
            nb.setFirstLevel(o.optBoolean("firstLevel"));
            nb.setOption(false);
            nodes.add(nb);
          }
        } else {
          JSONArray arr = jsonObject.getJSONArray("option");
          for (int i = 0; i < arr.length(); i++) {
            NodeBean nb = new NodeBean();
            JSONObject o = arr.getJSONObject(i);
            nb.setName(o.optString("name"));
            nb.setId(o.optString("id"));
            nb.setFormula("");
            nb.setOption(true);
            nodes.add(nb);
          }
        }
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return nodes;
  }


  /**
   * Lets code outside the event bus send an error message to the view.
   */
  public void showError(String error) {
    getView().showError(error);
  }
}
