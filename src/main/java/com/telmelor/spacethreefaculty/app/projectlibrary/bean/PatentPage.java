/*
 * Parsed form of one patent search response: success, message and errorType are kept as strings
 * that are empty when absent, plus the list of entries.
 */
package com.telmelor.spacethreefaculty.app.projectlibrary.bean;

import java.util.List;

/**
 * 专利搜索服务器返回数据
 */
public class PatentPage {

    private String success;
    private String message;
    private String errorType;
    /**
     * Null when the response had no data array; otherwise a list that may be empty or cut short by
     * a parse error.
     */
    private List<PatentBean> datas;


    public List<PatentBean> getDatas() {
        return datas;
    }

    public String getErrorType() {
        return errorType;
    }

    public String getMessage() {
        return message;
    }

    /**
     * A string, so callers compare text such as true rather than test a boolean.
     */
    public String getSuccess() {
        return success;
    }

    public void setDatas(List<PatentBean> datas) {
        this.datas = datas;
    }

    public void setErrorType(String errorType) {
        this.errorType = errorType;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    @Override
    public String toString() {
        return "StatusBean [success=" + success + ", message=" + message + ", errorType=" + errorType + ", datas=" + datas + "]";
    }


}
