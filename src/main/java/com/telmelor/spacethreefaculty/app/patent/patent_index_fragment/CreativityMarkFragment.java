/*
 * Collects a problem and a technical-means description, typed or dictated through the iFlytek
 * speech SDK, and opens CreativityResultActivity with them. Each microphone button stores its
 * target field in inputTarget and checks RECORD_AUDIO. If the permission is missing it is
 * requested, and onRequestPermissionsResult resumes the same flow after a grant; otherwise the
 * field and fragments are cleared, recognizer parameters are set and the dictation dialog is
 * shown. Dialog results go to showRecognizerResult, which merges fragments by sn and writes the
 * joined text into the field that inputTarget names. The recognizer and dialog are created in
 * onCreateView, and the recognizer is released in onDestroy.
 */
package com.telmelor.spacethreefaculty.app.patent.patent_index_fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.telmelor.spacethreefaculty.app.patent.creativitymark.CreativityResultActivity;
import com.telmelor.spacethreefaculty.lib.base.mvpbase.BaseFragment;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CreativityMarkFragment extends BaseFragment {
    /**
     * Sent unchanged as the industry extra when the search opens the result screen.
     */
    private String industry = "";
    private EditText questionEdit, technologyEdit;
    private TextView searchButton;
    private View rootView;
    /**
     * Request code passed to requestPermissions; onRequestPermissionsResult handles only results
     * carrying this value.
     */
    private int permissionRequestCode = 2;
    // 语音听写对象
    private SpeechRecognizer recognizer;
    // 语音听写UI
    private RecognizerDialog dialog;
    //   当前点击的editText
    private int inputTarget = -1;
    // 用HashMap存储听写结果
    private HashMap<String, String> results = new LinkedHashMap<String, String>();
    // 引擎类型
    private String engineType = SpeechConstant.TYPE_CLOUD;
    int count = 0;

    /**
     * Inflates the layout and wires the views, then creates the SDK utility, the recognizer and
     * the dialog; the last two report their init result to initListener.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_creativity_mark, container, false);
        initViews();

        // 使用SpeechRecognizer对象，可根据回调消息自定义界面；
        SpeechUtility.createUtility(getActivity(), SpeechConstant.APPID + "=YOUR_APP_ID");
//         1.创建SpeechRecognizer对象，第二个参数：本地听写时传InitListener
        recognizer = SpeechRecognizer.createRecognizer(getActivity(), initListener);
        //         2.创建听写UI
        dialog = new RecognizerDialog(getActivity(), initListener);

        engineType = SpeechConstant.TYPE_CLOUD;

        return rootView;
    }

    private void initViews() {
        LinearLayout linearLayout = (LinearLayout) rootView.findViewById(R.id.idscor_layout);
        // Tapping the container hides the soft keyboard, using the tapped view's window token.
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager imm = (InputMethodManager) getActivity()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0); //强制隐藏键盘
            }
        });
        //    初始化editText
        questionEdit = (EditText) rootView.findViewById(R.id.ideainscor_qusetion_edittex);
        technologyEdit = (EditText) rootView.findViewById(R.id.ideascor_technology_edittex);

        searchButton = (TextView) rootView.findViewById(R.id.btn_idscore_search);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both fields must be non-empty. The text is compared untrimmed, so a field
                // holding only spaces passes and is sent as it is.
                if (questionEdit.getText().toString().equals("") || technologyEdit.getText().toString().equals("")) {
                    ToastUtils.show("请输入内容");
                } else {
                    // The three values travel as Bundle extras under the keys industry, problem
                    // and means.
                    Intent intent = new Intent(getActivity(), CreativityResultActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("industry", industry);
                    bundle.putString("problem", questionEdit.getText().toString());
                    bundle.putString("means", technologyEdit.getText().toString());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });

//    语音输入按钮初始化
        ImageButton imbtn_question_microphone = (ImageButton) rootView.findViewById(R.id.imbtn_question_microphone);
        ImageButton imbtn_technology_microphone = (ImageButton) rootView.findViewById(R.id.imbtn_technology_microphone);

        // Sets inputTarget to 1 first, so that if the permission must be requested, the grant
        // handler still knows to dictate into the question field.
        imbtn_question_microphone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                inputTarget = 1;
//        检查录音权限
                int permission = ContextCompat.checkSelfPermission(getActivity(),
                        "android.permission.RECORD_AUDIO");
                // Without RECORD_AUDIO, only the request is made here and no dialog is shown;
                // dictation continues from onRequestPermissionsResult after a grant.
                if (permission != PackageManager.PERMISSION_GRANTED) {// 没有录音权限，动态申请
                    requestPermissions(new String[]{"android.permission.RECORD_AUDIO"},
                            permissionRequestCode);
                } else {
//                    有录音权限
                    //        清空之前的内容
                    questionEdit.setText(null);// 清空显示内容
                    // Clearing the fragment map stops text from an earlier dictation from being
                    // joined to this one.
                    results.clear();
                    setRecognizerParameters();
                    dialog.setListener(dialogListener);
                    dialog.show();
                    showToast("请开始说话…");
                }
            }
        });
        // Same flow as the question button but with inputTarget 2, so results land in
        // technologyEdit.
        imbtn_technology_microphone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                inputTarget = 2;
//        检查录音权限
                int permission = ContextCompat.checkSelfPermission(getActivity(),
                        "android.permission.RECORD_AUDIO");
                if (permission != PackageManager.PERMISSION_GRANTED) {// 没有录音权限，动态申请
                    requestPermissions(new String[]{"android.permission.RECORD_AUDIO"},
                            permissionRequestCode);
                } else {
//                    有录音权限
                    //        清空之前的内容
                    technologyEdit.setText(null);// 清空显示内容
                    results.clear();
                    setRecognizerParameters();
                    dialog.setListener(dialogListener);
                    dialog.show();
                    showToast("请开始说话…");
                }
            }
        });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // After a grant it clears the field whose mic was tapped and starts dictation into it.
        if (requestCode == permissionRequestCode) {// 判断请求码是否优势动态申请的麦克风权限的请求码，如果是则自己处理申请权限的后续操作
            // Only the first grant result is checked, because one permission was requested; the
            // ternary sends any inputTarget other than 1 to technologyEdit. A denial after which a
            // rationale can still be shown, or an empty result array from a cancelled request,
            // does nothing.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                ToastUtils.show("请求成功");
                //        清空之前的内容
                (inputTarget == 1 ? questionEdit : technologyEdit).setText(null);// 清空显示内容
                results.clear();
                setRecognizerParameters();
                dialog.setListener(dialogListener);
                dialog.show();
                showToast("请开始说话…");
            } else if (grantResults.length > 0 && !ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                    "android.permission.RECORD_AUDIO")) {
                // When the system will not show a rationale after a refusal, a hint is shown
                // telling the user to enable the microphone in settings.
//                        提示用户开启权限
                String tip = "没有访问麦克风权限,请在设置-应用程序管理开启“麦克风”权限";
                ToastUtils.show(tip);
            }
        }
    }

    /**
     * 初始化语音识别引擎监听器。
     */
    private InitListener initListener = new InitListener() {

        @Override
        public void onInit(int code) {
            // Logs the init code; any code other than ErrorCode.SUCCESS is also shown to the user
            // in a toast.
            Log.d("TAG", "SpeechRecognizer init() code = " + code);
            if (code != ErrorCode.SUCCESS) {
                showToast("初始化失败，错误码：" + code);
            }
        }
    };
    /**
     * 听写监听器
     */
    private RecognizerListener recognizerListener = new RecognizerListener() {

        @Override
        public void onBeginOfSpeech() {
            // 此回调表示：sdk内部录音机已经准备好了，用户可以开始语音输入
            showToast("开始说话");
        }

        @Override
        public void onError(SpeechError error) {
            showToast(error.getPlainDescription(true));
        }

        @Override
        public void onEndOfSpeech() {
            // 此回调表示：检测到了语音的尾端点，已经进入识别过程，不再接受语音输入
            showToast("结束说话");
        }

        @Override
        public void onResult(RecognizerResult results, boolean isLast) {
            Log.d("TAG", results.getResultString());
            showRecognizerResult(results);
        }

        @Override
        public void onVolumeChanged(int volume, byte[] data) {
            // Shows a toast on every volume change and logs the size of the audio buffer.
            showToast("当前正在说话，音量大小：" + volume);
            Log.d("TAG", "返回音频数据：" + data.length);
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {

        }
    };
    /**
     * 听写UI监听器
     */
    private RecognizerDialogListener dialogListener = new RecognizerDialogListener() {
        @Override
        public void onResult(RecognizerResult results, boolean isLast) {
            // Every result, final or not, is merged, and the full text is rebuilt each time.
            showRecognizerResult(results);
        }

        /**
         * 识别回调错误.
         */
        @Override
        public void onError(SpeechError error) {
            showToast(error.getPlainDescription(true));
        }

    };

    /**
     * 按sn保存听写片段，拼接后显示在当前点击的输入框中
     */
    private void showRecognizerResult(RecognizerResult result) {
        // speech is the text SpeechJsonParser extracts from this result's JSON; sn is read
        // separately from the same JSON below.
        String speech = SpeechJsonParser.parseIatResult(result.getResultString());
        String sn = null;
        // 读取json结果中的sn字段
        try {
            JSONObject resultJson = new JSONObject(result.getResultString());
            // optString returns an empty string when sn is absent. If parsing throws, sn stays
            // null, and the LinkedHashMap accepts null as a key.
            sn = resultJson.optString("sn");
        } catch (JSONException e) {
            e.printStackTrace();
        }
//        上面的存储是插入
        results.put(sn, speech);

        // Fragments are joined in first-insertion order: sn 1 → hello and sn 2 → world give
        // helloworld. A later result with sn 2 replaces world in place instead of adding to the
        // end.
        StringBuffer resultBuffer = new StringBuffer();
        for (String key : results.keySet()) {
            resultBuffer.append(results.get(key));
        }
//       此时的resultBuffer 才是最后的结果

        switch (inputTarget) {
            // inputTarget 1 fills questionEdit and 2 fills technologyEdit; any other value, such
            // as the initial -1, writes nothing.
            case 1:
                questionEdit.setText(resultBuffer.toString());// 设置输入框提示内容
                // Moves the cursor after the inserted text.
                questionEdit.setSelection(questionEdit.length());
                break;
            case 2:
                technologyEdit.setText(resultBuffer.toString());// 设置输入框提示内容
                technologyEdit.setSelection(technologyEdit.length());
                break;
        }

    }

    private void showToast(String str) {
        ToastUtils.show(str);
    }

    /**
     * 参数设置
     */
    public void setRecognizerParameters() {
        // 清空参数
        recognizer.setParameter(SpeechConstant.PARAMS, null);
        // 设置听写引擎
        recognizer.setParameter(SpeechConstant.ENGINE_TYPE, engineType);
        // 设置返回结果格式
        recognizer.setParameter(SpeechConstant.RESULT_TYPE, "json");
        // 设置语言
        recognizer.setParameter(SpeechConstant.LANGUAGE, "zh_cn");
        // 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
        recognizer.setParameter(SpeechConstant.VAD_BOS, "4000");
        // 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
        recognizer.setParameter(SpeechConstant.VAD_EOS, "1000");
        // 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
        recognizer.setParameter(SpeechConstant.ASR_PTT, "0");
        // 设置音频保存路径，保存音频格式支持pcm、wav，设置路径为sd卡请注意WRITE_EXTERNAL_STORAGE权限
        recognizer.setParameter(SpeechConstant.AUDIO_FORMAT, "wav");
        // PARAMS is reset to null at the top and every parameter is set again on each call, so
        // each dictation starts from this same configuration. The recording path is the external
        // storage directory with /msc/iat.wav appended.
        recognizer.setParameter(SpeechConstant.ASR_AUDIO_PATH, Environment.getExternalStorageDirectory()
                + "/msc/iat.wav");
        recognizer.setParameter(SpeechConstant.ASR_DWA, "0");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 退出时释放连接
        recognizer.cancel();
        // cancel runs first so a session in progress is stopped before destroy releases the
        // recognizer made in onCreateView.
        recognizer.destroy();
    }

}
