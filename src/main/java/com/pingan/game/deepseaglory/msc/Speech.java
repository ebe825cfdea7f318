/*
 * Wraps an iFlytek SpeechRecognizer for Mandarin dictation and reports its progress as broadcasts
 * sent from the stored Activity. init must run first to create the SDK utility and the recognizer;
 * startSpeech then clears earlier results, applies parameters and starts listening with the shared
 * listener, and stopSpeech ends recording. The listener turns begin, end, error and final-result
 * callbacks into intents whose action and "function" extra are the same ACTION_MSC_* constant.
 * Result segments collect in resultMap keyed by their sn value, and only the last result callback
 * broadcasts the joined text.
 */
package com.pingan.game.deepseaglory.msc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Speech {
    public static final String ACTION_MSC_BEGIN = "mscBegin";
    public static final String ACTION_MSC_END = "mscEnd";
    public static final String ACTION_MSC_ERROR = "mscError";
    public static final String ACTION_MSC_RESULT = "mscResult";
    private Activity activity;
    // 引擎类型
    private String engineType = "cloud";
    // 用HashMap存储听写结果
    private HashMap<String, String> resultMap = new LinkedHashMap<>();
    public String TAG = Speech.class.getSimpleName();
    private SpeechRecognizer recognizer;

    /**
     * 拼接识别语音结果
     */
    private String accumulateResult(RecognizerResult results) {
        String text = JsonParser.parseIatResult(results.getResultString());
        //返回的语音结果数据是JSONObject文本，JsonParser.parseIatResult()方法根据JSONObject文本解析并转换为识别文字text。
        String sn = null;
        try {
            JSONObject resultJson = new JSONObject(results.getResultString());
            sn = resultJson.optString("sn");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // If the result string is not valid JSON, sn stays null and the segment is stored under
        // the null key, which LinkedHashMap accepts; segments "hello" then " world" join to "hello
        // world".
        resultMap.put(sn, text);
        StringBuffer resultBuffer = new StringBuffer();
        for (String key : resultMap.keySet()) {
            resultBuffer.append(resultMap.get(key));
        }
        return resultBuffer.toString();
    }

    private void applyParams() {
        //设置识别引擎
        recognizer.setParameter("params", null);
        // startSpeech resets engineType to "cloud" just before calling this, so each session uses
        // the cloud engine.
        recognizer.setParameter("engine_type", engineType);
        recognizer.setParameter("result_type", "json");
        recognizer.setParameter("domain", "iat");
        recognizer.setParameter("language", "zh_cn");
        recognizer.setParameter("accent", "mandarin");
        // 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
        recognizer.setParameter("vad_bos", "5000");
        // 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入，
        // 自动停止录音
        recognizer.setParameter("vad_eos", "5000");
        recognizer.setParameter("speech_timeout", "5000");
    }

    /***
     * 初始化SpeechRecognizer 对象
     */
    public void init(Activity activity) {
        // The listener's callbacks send broadcasts through this field, so they throw
        // NullPointerException if init was never called.
        this.activity = activity;
        SpeechUtility.createUtility(activity.getApplicationContext(), "appid=YOUR_APP_ID");
        this.recognizer = SpeechRecognizer.createRecognizer(activity,null);

    }

    /**
     * 开始识别
     */
    public void startSpeech(Activity activity) {
        //设置 结果等合先清空
        resultMap.clear();
        //默认用云端识别
        engineType = "cloud";
        //设置参数
        applyParams();
        //开始识别
        recognizer.startListening(recognizerListener);
        Log.e(TAG, "startSpeech");
    }

    /**
     * 停止识别
     */
    public void stopSpeech() {
        recognizer.stopListening();
        Log.e(TAG, "stopSpeech");
    }

    /**
     * One listener instance serves every session and reads the activity field when each callback
     * fires, so it broadcasts through whichever Activity init stored last.
     */
    private RecognizerListener recognizerListener = new RecognizerListener() {

        @Override
        public void onBeginOfSpeech() {
            Intent intent = new Intent();
            intent.setAction(ACTION_MSC_BEGIN);
            intent.putExtra("function", ACTION_MSC_BEGIN);
            activity.sendBroadcast(intent);
            Log.e(TAG, "onBeginOfSpeech");
        }

        @Override
        public void onError(SpeechError error) {
            // The errorCode extra carries this description text, not a numeric code, quoted like the
            // result so that the page receives it as a string.
            String errorCode = "\"" + error.getPlainDescription(true) + "\"";
            Intent intent = new Intent();
            intent.setAction(ACTION_MSC_ERROR);
            intent.putExtra("function", ACTION_MSC_ERROR);
            intent.putExtra("errorCode", errorCode);
            activity.sendBroadcast(intent);
            Log.e(TAG, "onEndOfSpeech");
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
            // 会话 id 事件
            if (20001 == eventType) {
                // Only the session id event is handled, and its id is just logged; every other
                // event type is ignored.
                String sid = obj.getString("session_id");
                Log.e(TAG, "onEvent session id =" + sid);
            }

        }

        @Override
        public void onEndOfSpeech() {
            Intent intent = new Intent();
            intent.setAction(ACTION_MSC_END);
            intent.putExtra("function", ACTION_MSC_END);
            activity.sendBroadcast(intent);
            Log.e(TAG, "onEndOfSpeech");
        }

        @Override
        public void onResult(RecognizerResult results, boolean isLast) {
            // Every callback, partial or final, is merged into resultMap, but only the final one
            // broadcasts, carrying the full joined text wrapped in double quotes, so "hello world"
            // is sent as "\"hello world\"".
            String text = accumulateResult(results);
            String result = "\"" + text + "\"";
            if (isLast) {
                Intent intent = new Intent();
                intent.setAction(ACTION_MSC_RESULT);
                intent.putExtra("function", ACTION_MSC_RESULT);
                intent.putExtra("result", result);
                activity.sendBroadcast(intent);
            }
        }

        @Override
        public void onVolumeChanged(int volume, byte[] pcmBuffer) {

        }

    };
}
