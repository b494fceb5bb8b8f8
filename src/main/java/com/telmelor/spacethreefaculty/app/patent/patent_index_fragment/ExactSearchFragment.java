/*
 * Provides a patent keyword search screen: the user picks one of thirteen search fields, types or
 * dictates a query, and is sent to PatentListActivity with the keyword and a field code.
 * onCreateView inflates the layout and wires the views in initViews, and only then creates the
 * iFlytek speech utility, recognizer and dialog. Dictation first checks the microphone permission.
 * The microphone button and the permission callback both clear the input and the stored results,
 * apply the recognizer parameters and show the dialog, and handleSpeechResult merges the dialog's
 * results into the input. The selected field lives in fieldType, and only onClick changes it,
 * while also highlighting the button and swapping the input hint. On each resume the presenter is
 * queried with the stored user id and token, and showHistory, a SearchView callback, rebuilds the
 * history chips from a string.
 */
package com.telmelor.spacethreefaculty.app.patent.patent_index_fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hjq.toast.ToastUtils;
import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.telmelor.spacethreefaculty.R;
import com.telmelor.spacethreefaculty.app.index.SpeechJsonParser;
import com.telmelor.spacethreefaculty.app.patent.patentlist.PatentListActivity;
import com.telmelor.spacethreefaculty.lib.base.mvpbase.MvpFragment;
import com.telmelor.spacethreefaculty.lib.base.mvpbase.MvpView;
import com.telmelor.spacethreefaculty.lib.base.util.AccountUtils;
import com.telmelor.spacethreefaculty.lib.base.widget.FlowLayoutnormal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own MvpView (createView returns this) and as the click listener for the search
 * button and all field buttons, so one onClick switch handles both kinds of click.
 */
public class ExactSearchFragment extends MvpFragment<SearchPresenter> implements SearchView, View.OnClickListener {

    /**
     * Inflated layout kept from onCreateView; initViews looks up every child through it, so it
     * must be set before initViews runs.
     */
    private View rootView;
    /**
     * Request code 2 is sent with the RECORD_AUDIO request, and onRequestPermissionsResult reacts
     * only when the returned code matches it.
     */
    private int permissionRequestCode = 2;
    private ImageButton microphoneButton, clearInputButton;
    private EditText searchInput;
    private LinearLayout patentRootLayout;
    /**
     * The thirteen field buttons; highlightFieldType recolours all of them so that exactly one
     * looks selected.
     */
    private TextView fieldTypeAll, fieldTypeTi, fieldTypeTiab, fieldTypeAp, fieldTypeIn, fieldTypeLor, fieldTypeLee, fieldTypeAt, fieldTypeAgc, fieldTypeEx, fieldTypeApProvince, fieldTypeCity, fieldTypeClass;
    private TextView searchButton;
    /**
     * Field code sent as the fieldType extra; it starts as all and changes only in onClick, e.g.
     * tapping the title button makes it ti.
     */
    private String fieldType = "all";
    private FlowLayoutnormal historyFlowLayout;
    /**
     * Replaced wholesale by showHistory with the list parsed from the string it receives.
     */
    private List<String> historyKeywords = new ArrayList<>();
    /**
     * Created in onCreateView; configureSpeechParams writes session parameters into it, and
     * onDestroy cancels and destroys it.
     */
    private SpeechRecognizer speechRecognizer;
    /**
     * Keyed by each result's sn; as a LinkedHashMap it keeps first-insertion order, which
     * handleSpeechResult relies on to join the pieces in the order they arrived.
     */
    private HashMap<String, String> speechResults = new LinkedHashMap<>();
    /**
     * Passed to the recognizer as ENGINE_TYPE in configureSpeechParams; onCreateView sets it to
     * cloud again.
     */
    private String engineType = "cloud";
    /**
     * Dictation UI actually shown to the user; it is given dialogListener before each show.
     */
    private RecognizerDialog recognizerDialog;

    private void initViews() {
        // Tapping the microphone starts dictation only when RECORD_AUDIO is already granted;
        // otherwise it asks, and the same start sequence then runs from
        // onRequestPermissionsResult, so both copies must change together.
        microphoneButton = (ImageButton) rootView.findViewById(R.id.patentsearch_imbtn_microphone);
        microphoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 权限检查
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    // The permission is requested; the answer comes to onRequestPermissionsResult.
                    requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, permissionRequestCode);
                } else {
                    // 录音之前 先把搜索框置空
                    searchInput.setText(null);
                    // 将每次的录音结果清空
                    speechResults.clear();
                    // 语音录音参数配置
                    configureSpeechParams();
                    // 启动语音识别对话框
                    recognizerDialog.setListener(dialogListener);
                    // Shown only after the input and speechResults were cleared and the parameters
                    // applied, so the new session's text replaces the previous query instead of
                    // adding to it.
                    recognizerDialog.show();
                    showToast("请开始说话…");
                }
            }
        });
        searchButton = (TextView) rootView.findViewById(R.id.patentsearch_btnver);
        clearInputButton = (ImageButton) rootView.findViewById(R.id.patentsearch_clear_input);
        clearInputButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the text fires afterTextChanged, which then hides this button again.
                searchInput.setText("");
            }
        });
        searchButton.setOnClickListener(this);
        searchInput = (EditText) rootView.findViewById(R.id.patentsearch_edittex);
        // The keyboard's search action runs the same check and launch as the search button: blank
        // or whitespace-only text only shows a toast, otherwise the untrimmed text and the current
        // fieldType are passed on.
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (searchInput.getText().toString().trim().length() == 0) {
                        ToastUtils.show("请输入内容 ");
                    } else {
                        Intent intent = new Intent(getActivity(), PatentListActivity.class);
                        intent.putExtra("keyWord", searchInput.getText().toString());
                        intent.putExtra("fieldType", fieldType);
                        startActivity(intent);
                    }

                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // for it still runs.
                return false;
            }
        });
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button is visible only while the input holds at least one character;
                // this also covers text set by code, such as dictation results or setText(null).
                if (TextUtils.isEmpty(s.toString()))
                    clearInputButton.setVisibility(View.GONE);
                else clearInputButton.setVisibility(View.VISIBLE);
            }
        });
        TextView highSearch = (TextView) rootView.findViewById(R.id.high_search);
        highSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Advanced search opens a separate activity with no extras, so the chosen field
                // and the typed text are not carried over.
                Intent intent = new Intent(getActivity(), HeightSearchActivity.class);
                startActivity(intent);
            }
        });

        fieldTypeAll = (TextView) rootView.findViewById(R.id.field_type_all);
        fieldTypeTi = (TextView) rootView.findViewById(R.id.field_type_ti);
        fieldTypeTiab = (TextView) rootView.findViewById(R.id.field_type_tiab);
        fieldTypeAp = (TextView) rootView.findViewById(R.id.field_type_ap);
        fieldTypeIn = (TextView) rootView.findViewById(R.id.field_type_in);
        fieldTypeLor = (TextView) rootView.findViewById(R.id.field_type_lor);
        fieldTypeLee = (TextView) rootView.findViewById(R.id.field_type_lee);
        fieldTypeAt = (TextView) rootView.findViewById(R.id.field_type_at);
        fieldTypeAgc = (TextView) rootView.findViewById(R.id.field_type_agc);
        fieldTypeEx = (TextView) rootView.findViewById(R.id.field_type_ex);
        fieldTypeApProvince = (TextView) rootView.findViewById(R.id.field_type_ap_province);
        fieldTypeCity = (TextView) rootView.findViewById(R.id.field_type_city);
        fieldTypeClass = (TextView) rootView.findViewById(R.id.field_type_class);
        historyFlowLayout = (FlowLayoutnormal) rootView.findViewById(R.id.flowLayout);
        // Tapping the background hides the soft keyboard, using the tapped view's window token.
        patentRootLayout = (LinearLayout) rootView.findViewById(R.id.patent_root);
        patentRootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 隐藏软键盘
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        });

        // All thirteen field buttons share this fragment's onClick, which maps each view id to a
        // field code.
        fieldTypeAll.setOnClickListener(this);
        fieldTypeTi.setOnClickListener(this);
        fieldTypeTiab.setOnClickListener(this);
        fieldTypeAp.setOnClickListener(this);
        fieldTypeIn.setOnClickListener(this);
        fieldTypeLor.setOnClickListener(this);
        fieldTypeLee.setOnClickListener(this);
        fieldTypeAt.setOnClickListener(this);
        fieldTypeAgc.setOnClickListener(this);
        fieldTypeEx.setOnClickListener(this);
        fieldTypeApProvince.setOnClickListener(this);
        fieldTypeCity.setOnClickListener(this);
        fieldTypeClass.setOnClickListener(this);
    }

    /**
     * 处理语音识别结果
     */
    private void handleSpeechResult(RecognizerResult recognizerResult) {
        // 结果处理
        String text = SpeechJsonParser.parseIatResult(recognizerResult.getResultString());
        // Stays null if the JSON cannot be parsed, and the null key is still stored, since
        // LinkedHashMap allows one null key, so unparsable pieces overwrite each other; a result
        // without sn gets the empty string from optString.
        String sn = null;
        // 读取json结果中的sn字段
        try {
            JSONObject resultJson = new JSONObject(recognizerResult.getResultString());
            sn = resultJson.optString("sn");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Putting an existing sn replaces its text but keeps its original position: sn 1 then sn 2
        // with texts 专利 and 检索 give 专利检索, and a later result for sn 1 changes only the first part.
        speechResults.put(sn, text);

        // 按顺序拼接本次所有录音结果
        StringBuilder resultBuilder = new StringBuilder();
        // The whole input is rebuilt from every stored piece on each result, so text typed into
        // the box during the session is dropped.
        for (String key : speechResults.keySet()) {
            resultBuilder.append(speechResults.get(key));
        }

        // setText replaces the whole field, and the next line moves the cursor to the end so
        // further typing continues after the dictated text.
        searchInput.setText(resultBuilder.toString());
        // 设置光标位置
        searchInput.setSelection(searchInput.length());
    }

    /**
     * 纯toast提示
     */
    private void showToast(String msg) {
        ToastUtils.show(msg);
    }

    /**
     * 语音听写参数配置。
     */
    public void configureSpeechParams() {
        // 清空参数
        speechRecognizer.setParameter(SpeechConstant.PARAMS, null);
        // 设置听写引擎
        speechRecognizer.setParameter(SpeechConstant.ENGINE_TYPE, engineType);
        // 设置返回结果格式
        speechRecognizer.setParameter(SpeechConstant.RESULT_TYPE, "json");
        // 设置语言
        speechRecognizer.setParameter(SpeechConstant.LANGUAGE, "zh_cn");
        // 设置语音前端点:静音超时时间
        speechRecognizer.setParameter(SpeechConstant.VAD_BOS, "4000");
        // 设置语音后端点:后端点静音检测时间
        speechRecognizer.setParameter(SpeechConstant.VAD_EOS, "1000");
        // 设置标点符号,设置为"0"返回结果无标点
        speechRecognizer.setParameter(SpeechConstant.ASR_PTT, "0");
        // 设置音频保存格式和路径
        speechRecognizer.setParameter(SpeechConstant.AUDIO_FORMAT, "wav");
        // The audio path is the external storage root plus msc/iat.wav, the same path for every
        // session.
        speechRecognizer.setParameter(SpeechConstant.ASR_AUDIO_PATH, Environment.getExternalStorageDirectory() + "/msc/iat.wav");
        // 设置听写结果是否动态修正
        speechRecognizer.setParameter(SpeechConstant.ASR_DWA, "0");
    }

    /**
     * 语音录音初始化回调接口
     */
    private InitListener initListener = new InitListener() {
        @Override
        public void onInit(int code) {
            // Shared by the recognizer and the dialog, so a failed init of either is logged with
            // its code and shown as a toast; success is only logged.
            Log.d("TAG", "SpeechRecognizer init() code = " + code);
            if (code != ErrorCode.SUCCESS) {
                showToast("初始化失败，错误码：" + code);
            }
        }
    };

    /**
     * 语音听写事件回调接口
     */
    private RecognizerListener recognizerListener = new RecognizerListener() {
        @Override
        public void onVolumeChanged(int volume, byte[] data) {
            // Called with the current volume during recording; each call shows a toast and logs
            // the byte count of the audio chunk.
            showToast("当前正在说话，音量大小：" + volume);
            Log.d("TAG", "返回音频数据：" + data.length);
        }

        @Override
        public void onBeginOfSpeech() {
            showToast("开始说话");
        }

        @Override
        public void onEndOfSpeech() {
            showToast("结束说话");
        }

        @Override
        public void onResult(RecognizerResult recognizerResult, boolean isLast) {
            // Logs the raw JSON and merges it as the dialog path does; isLast is not consulted, so
            // every result updates the input.
            Log.d("TAG", recognizerResult.getResultString());
            handleSpeechResult(recognizerResult);
        }

        @Override
        public void onError(SpeechError speechError) {
            showToast(speechError.getPlainDescription(true));
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {

        }
    };

    /**
     * 语音听写对话框回调
     */
    private RecognizerDialogListener dialogListener = new RecognizerDialogListener() {
        @Override
        public void onResult(RecognizerResult recognizerResult, boolean isLast) {
            // Each result, last or not, is merged at once, so the input fills in while the dialog
            // is still open.
            handleSpeechResult(recognizerResult);
        }

        @Override
        public void onError(SpeechError speechError) {
            // An error only shows a toast; the input keeps whatever was merged before it.
            showToast(speechError.getPlainDescription(true));
        }
    };

    @Override
    public void showError(String info) {

    }

    @Override
    public void showHistory(String history) {
        // Existing chips are removed first, so each call shows only the newly parsed list instead
        // of adding to the old one.
        historyFlowLayout.removeAllViews();
        historyKeywords = SearchPresenter.parseHistory(history);
        for (int i = 0; i < historyKeywords.size(); i++) {
            // 为什么不放外面，因为这样可以给匿名内部类使用
            final TextView historyView = new TextView(getActivity());
            historyView.setText(historyKeywords.get(i));
            historyView.setBackgroundResource(R.drawable.history_flag_bg);
            historyView.setTextColor(Color.parseColor("#949494"));
            historyView.setClickable(true);
            // Size 13 is in sp, the default unit of setTextSize(float).
            historyView.setTextSize(13);
            historyView.setSingleLine(true);
            historyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A history chip passes only the keyWord extra, taken from the chip's own
                    // text, with no fieldType.
                    Intent intent = new Intent(getActivity(), PatentListActivity.class);
                    intent.putExtra("keyWord", historyView.getText());
                    startActivity(intent);
                }
            });
            historyFlowLayout.addView(historyView);
        }
    }

    @Override
    public MvpView createView() {
        return this;
    }

    @Override
    public void onClick(View view) {
        // One switch serves the search button and the field buttons; for example, tapping
        // field_type_city sets fieldType to city, highlights that button and shows the city hint.
        switch (view.getId()) {
            case R.id.patentsearch_btnver:
                // A trimmed length of zero means empty or whitespace only; the text sent on is the
                // untrimmed one.
                if (searchInput.getText().toString().trim().length() == 0) {
                    ToastUtils.show("请输入内容 ");

                } else {
                    Intent intent = new Intent(getActivity(), PatentListActivity.class);
                    intent.putExtra("keyWord", searchInput.getText().toString());
                    intent.putExtra("fieldType", fieldType);
                    startActivity(intent);
                }
                break;
            case R.id.field_type_all:
                fieldType = "all";
                highlightFieldType((TextView) view);
                searchInput.setHint("公司名称，发明人，技术关键词或专利号");
                break;
            case R.id.field_type_ti:
                fieldType = "ti";
                highlightFieldType((TextView) view);
                searchInput.setHint("专利标题，例如 液晶面板");
                break;
            case R.id.field_type_tiab:
                fieldType = "tiab";
                highlightFieldType((TextView) view);
                searchInput.setHint("标题摘要，例如 石墨烯");
                break;
            case R.id.field_type_ap:
                fieldType = "ap";
                highlightFieldType((TextView) view);
                searchInput.setHint("申请人，例如 格力");
                break;
            case R.id.field_type_in:
                fieldType = "in";
                highlightFieldType((TextView) view);
                searchInput.setHint("发明人， 例如 贾跃亭");
                break;
            case R.id.field_type_lor:
                fieldType = "lor";
                highlightFieldType((TextView) view);
                searchInput.setHint("许可人， 例如 清华大学");
                break;
            case R.id.field_type_lee:
                fieldType = "lee";
                highlightFieldType((TextView) view);
                searchInput.setHint("被许可人，例如 联想");
                break;
            case R.id.field_type_at:
                fieldType = "at";
                highlightFieldType((TextView) view);
                searchInput.setHint("代理人， 例如 张三");
                break;
            case R.id.field_type_agc:
                fieldType = "agc";
                highlightFieldType((TextView) view);
                searchInput.setHint("代理机构， 例如 柳沈");
                break;
            case R.id.field_type_ex:
                fieldType = "ex";
                highlightFieldType((TextView) view);
                searchInput.setHint("审查员， 例如 李四");
                break;
            case R.id.field_type_ap_province:
                fieldType = "ap-province";
                highlightFieldType((TextView) view);
                searchInput.setHint("省份， 例如 浙江");
                break;
            case R.id.field_type_city:
                fieldType = "city";
                highlightFieldType((TextView) view);
                searchInput.setHint("城市， 例如 杭州");
                break;
            case R.id.field_type_class:
                fieldType = "class";
                highlightFieldType((TextView) view);
                searchInput.setHint("分类号， 例如 A61F2");
                break;
            default:
                // Any id not listed resets the field to all without changing the highlight or the
                // hint.
                fieldType = "all";
                break;
        }
    }

    /**
     * Resets all thirteen field buttons to grey text on a transparent background, then
     * marks only the given one, so exactly one appears selected.
     */
    private void highlightFieldType(TextView textView) {
        fieldTypeAll.setTextColor(Color.parseColor("#999999"));
        fieldTypeTi.setTextColor(Color.parseColor("#999999"));
        fieldTypeTiab.setTextColor(Color.parseColor("#999999"));
        fieldTypeAp.setTextColor(Color.parseColor("#999999"));
        fieldTypeIn.setTextColor(Color.parseColor("#999999"));
        fieldTypeLor.setTextColor(Color.parseColor("#999999"));
        fieldTypeLee.setTextColor(Color.parseColor("#999999"));
        fieldTypeAt.setTextColor(Color.parseColor("#999999"));
        fieldTypeAgc.setTextColor(Color.parseColor("#999999"));
        fieldTypeEx.setTextColor(Color.parseColor("#999999"));
        fieldTypeApProvince.setTextColor(Color.parseColor("#999999"));
        fieldTypeCity.setTextColor(Color.parseColor("#999999"));
        fieldTypeClass.setTextColor(Color.parseColor("#999999"));


        fieldTypeAll.setBackgroundColor(Color.TRANSPARENT);
        fieldTypeTi.setBackgroundColor(Color.TRANSPARENT);
        fieldTypeTiab.setBackgroundColor(Color.TRANSPARENT);
        fieldTypeAp.setBackgroundColor(Color.TRANSPARENT);
        fieldTypeIn.setBackgroundColor(Color.TRANSPARENT);
        fieldTypeLor.setBackgroundColor(Color.TRANSPARENT);
        fieldTypeLee.setBackgroundColor(Color.TRANSPARENT);
        fieldTypeAt.setBackgroundColor(Color.TRANSPARENT);
        fieldTypeAgc.setBackgroundColor(Color.TRANSPARENT);
        fieldTypeEx.setBackgroundColor(Color.TRANSPARENT);
        fieldTypeApProvince.setBackgroundColor(Color.TRANSPARENT);
        fieldTypeCity.setBackgroundColor(Color.TRANSPARENT);
        fieldTypeClass.setBackgroundColor(Color.TRANSPARENT);


        // Applied after the reset, so the chosen button ends white on the blue drawable even if it
        // was already selected.
        textView.setTextColor(Color.WHITE);
        textView.setBackgroundResource(R.drawable.blue_button_gradient_shadow_rect);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_exact_search, container, false);
        // Views are wired before the speech objects are created; their click handlers reach the
        // recognizer and dialog only after onCreateView has returned.
        initViews();
        // 追加语音平台 科大讯飞
        SpeechUtility.createUtility(getActivity(), "appid=" + "YOUR_APP_ID");
        // 语音识别初始化
        speechRecognizer = SpeechRecognizer.createRecognizer(getActivity(), initListener);
        // 初始化语音识别对话框
        recognizerDialog = new RecognizerDialog(getActivity(), initListener);
        engineType = "cloud";
        return rootView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any session in progress before releasing the recognizer; both calls depend on
        // onCreateView having created it.
        speechRecognizer.cancel();
        speechRecognizer.destroy();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the microphone request code is handled here; other codes pass through the super
        // call alone.
        if (requestCode == permissionRequestCode) {
            // An empty grantResults array, which Android can deliver when the request is
            // interrupted, counts as neither granted nor refused, so nothing happens.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                ToastUtils.show("请求成功");
                // 录音之前 先把搜索框置空
                searchInput.setText(null);
                // 将每次的录音结果清空
                speechResults.clear();
                // 语音录音参数配置
                configureSpeechParams();
                // 启动语音识别对话框
                recognizerDialog.setListener(dialogListener);
                // Same start sequence as the microphone button: cleared input and results, fresh
                // parameters, dialogListener set, then the dialog is shown.
                recognizerDialog.show();
                showToast("请开始说话…");
            } else if (grantResults.length > 0 && !ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                    Manifest.permission.RECORD_AUDIO)) {
                // Refused with no rationale left to show: the user is pointed to the app settings.
                ToastUtils.show("没有访问麦克风权限,请在设置-应用程序管理开启“麦克风”权限");
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first, so returning from the list screen queries the
        // presenter again with the stored user id and token.
        presenter.search(AccountUtils.getUserId(getActivity()), AccountUtils.getToken(getActivity()));
    }
}
