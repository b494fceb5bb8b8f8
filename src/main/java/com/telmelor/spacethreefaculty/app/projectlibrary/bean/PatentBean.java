/*
 * Plain holder for one patent list entry with no logic of its own; parsePatentList fills every
 * field. Text fields hold an empty string rather than null when the response lacked the key,
 * because the parser reads them with optString. The star rating and country values arrive with
 * their brackets already stripped. toString prints only seven of the fields.
 */
package com.telmelor.spacethreefaculty.app.projectlibrary.bean;

import java.util.List;

/**
 * 专利搜索详情页中，专利列表的实体类
 */
public class PatentBean {

    private String tio;//精确标题
    /**
     * Filled from the an key only for CN entries, with dots and CN removed; for other countries it
     * holds the literal none.
     */
    private String applicant;
    private String pd;//专利公开日
    private String apOr;//申请（专利权）人
    private String pn;//公开号
    private String vlStar;//星级
    private String similarity;//相似度
    /**
     * Read from each entry's own totalCount key.
     */
    private String totalCount;//总个数
    private String image;//专利首图
    private boolean favorited;//是否已收藏
    /**
     * Holds the raw tags value of the entry.
     */
    private String status;
    /**
     * Still quoted after parsing, e.g. "CN", because only the brackets are stripped.
     */
    private String pnc;//国别
    private String publishYear;//公开(公告)年
    private String pdfUrl;//pdf文件路径
    /**
     * The parser always sets a list, which is empty when the entry has no image array; the getter
     * returns that same list, not a copy.
     */
    private List<String> multigraphPaths;//多图地址列表
    /**
     * 0 when the response has no numeric pdfSize.
     */
    private long pdfSize;//pdf文件大小

    public void setPnc(String pnc) {
        this.pnc = pnc;
    }

    public void setSimilarity(String similarity) {
        this.similarity = similarity;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTio(String tio) {
        this.tio = tio;
    }

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }

    public void setVlStar(String vlStar) {
        this.vlStar = vlStar;
    }

    public String getApplicant() {
        return applicant;
    }

    public String getApOr() {
        return apOr;
    }

    public String getImage() {
        return image;
    }

    public List<String> getMultigraphPaths() {
        return multigraphPaths;
    }

    public String getPd() {
        return pd;
    }

    public long getPdfSize() {
        return pdfSize;
    }

    public String getPdfUrl() {
        return pdfUrl;
    }

    public String getPublishYear() {
        return publishYear;
    }

    public String getPn() {
        return pn;
    }

    public String getPnc() {
        return pnc;
    }

    public String getSimilarity() {
        return similarity;
    }

    public String getStatus() {
        return status;
    }

    public String getTio() {
        return tio;
    }

    public String getTotalCount() {
        return totalCount;
    }

    public String getVlStar() {
        return vlStar;
    }

    public boolean isFavorited() {
        return favorited;
    }

    public void setApplicant(String applicant) {
        this.applicant = applicant;
    }

    public void setApOr(String apOr) {
        this.apOr = apOr;
    }

    public void setFavorited(boolean favorited) {
        this.favorited = favorited;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setMultigraphPaths(List<String> multigraphPaths) {
        this.multigraphPaths = multigraphPaths;
    }

    public void setPd(String pd) {
        this.pd = pd;
    }

    public void setPdfSize(long pdfSize) {
        this.pdfSize = pdfSize;
    }

    public void setPdfUrl(String pdfUrl) {
        this.pdfUrl = pdfUrl;
    }

    public void setPublishYear(String publishYear) {
        this.publishYear = publishYear;
    }

    public void setPn(String pn) {
        this.pn = pn;
    }

    @Override
    public String toString() {
        return "PatentItemBean [tio=" + tio + ", pn=" + pn + ", pd=" + pd + ", ap_or=" + apOr + ", image=" + image + ", status=" + status + ", pnc=" + pnc +  "]";
    }

}
