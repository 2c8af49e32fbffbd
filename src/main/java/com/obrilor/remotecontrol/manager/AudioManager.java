/*
 * Drives a voice-to-text session and sends the result to the connected device. startRecognize
 * resets the shared result buffer, creates the recognizer and synthesizer on first use, and
 * registers with StatusHandlerManager so that handleMessage receives the device's reply. sendText
 * checks the connection, trims the buffered text and hands it to RequestSender. Status changes go
 * to the UI through sendMessage as Handler messages. release drops the engines and the handler, so
 * the next startRecognize builds them again.
 */
package com.obrilor.remotecontrol.manager;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.callback.MessageCallback;
import com.obrilor.remotecontrol.protocol.RequestTransVoice;
import com.obrilor.remotecontrol.protocol.ResponseTransVoice;
import com.obrilor.remotecontrol.utils.StringUtils;
import com.obrilor.remotecontrol.utils.UIUtil;

import java.util.HashMap;
import java.util.Map;

public class AudioManager implements MessageCallback
{
	/**
	 * 语音状态
	 */
	public enum AudioStatus
	{
		idle,			//闲置
		recording,		//录音中
		recognizing,	//识别中
	}

	//识别结果缓存
	StringBuffer resultBuffer = new StringBuffer();
	AudioStatus status = AudioStatus.idle;

	/**
	 * Each listener is built with this manager, so callbacks can reach its fields.
	 */
	private cn.yunzhisheng.a.c.b recognizerListener = new RecognizerCallback(this);

	private cn.yunzhisheng.tts.a.a.c synthesizerListener = new SynthesizerCallback(this);
	
	/**
	 * 当前识别的信息
	 */
	String resultText;
	
	boolean isRecording;
	
	/**
	 * 语音识别器
	 */
	private cn.yunzhisheng.a.c.a recognizer;
	
	/**
	 * 语音合成器，反馈用
	 */
	cn.yunzhisheng.tts.a.a.a synthesizer;
	
	private Handler handler;
	
	private Context context;
	
	private ConnectivityManager connectivityManager;
	
	public AudioManager(Context ctx, Handler h)
	{
		init(ctx, h);
	}

	/**
	 * Maps a volume onto levels 1 to 7, and returns 1 when not recording; for example 50 gives
	 * 50*7/100+1 = 4, and 100 gives 8, which is clamped to 7.
	 */
	public int toVolumeLevel(int volume)
	{
		if (isRecording)
		{
			try
			{
				int level = volume * 7 / 100 + 1;
				if (level > 7)
				{
					level = 7;
				}
				int vol = level;
				return vol;
			}
			catch (Exception e)
			{
				return 1;
			}

		}
		return 1;
	}
	
	public void init(Context ctx, Handler h)
	{
		context = ctx;
		this.handler = h;
		if (context != null)
		{
			connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		}
	}
	
	@Override
	public void handleMessage(Message msg)
	{
		if (msg.what == 7)
		{
			// The parser returns a two-element array of packet type and decoded response; only
			// type 7 with a ResponseTransVoice is handled.
			Object[] obj = PacketParser.parse((byte[]) msg.obj);		//解析数据
			if (obj != null && obj.length == 2 && ((Integer) obj[0]) == 7)
			{
				
				ResponseTransVoice res = (ResponseTransVoice) obj[1];
				if (res != null)
				{
					// 276 reports a decoded reply and 277 a missing one; in both cases the
					// listener is then removed, so only one reply per startRecognize is handled.
					sendMessage(276);
				}
				else
				{
					sendMessage(277);
				}
				StatusHandlerManager.getInstance().unregister(this);	//删除处理监听
			}

		}
		
	}

	/**
	 * Only an automatic finish clears isRecording; every call posts 272 with the recognizing
	 * status.
	 */
	public void stop(boolean autoFinished)
	{
		if (autoFinished)
		{
			isRecording = false;
		}
		
		if (recognizer != null)
		{
			recognizer.c();
		}

		if (synthesizer != null)
		{
			synthesizer.a();
		}
		sendMessage(272, AudioStatus.recognizing);
	}

	/*
	 * 是否在录制声音
	 */
	public boolean isRecording()
	{
		return isRecording;
	}
	
	public void startRecognize()
	{
		// 重置识别状态
		resultBuffer.setLength(0);
		resultText = "";
		status = AudioStatus.idle;
		isRecording = false;
	
		// Both engines are created once and kept until release sets them to null.
		if (recognizer == null)
		{
			recognizer = new cn.yunzhisheng.a.c.a(context, "YOUR_APP_KEY", "YOUR_APP_SECRET");
			recognizer.a(recognizerListener);
			recognizer.a(2000, 400);
			
		}
		recognizer.b();

		if (synthesizer == null)
		{

			synthesizer = new cn.yunzhisheng.tts.a.a.a(context, "YOUR_APP_KEY");
			synthesizer.a(synthesizerListener);
		}

		// Without this registration handleMessage would never see the device's reply to sendText.
		StatusHandlerManager.getInstance().register(this);
	}
	
	/**
	 * 解析识别错误信息，返回其中的msg字段
	 */
	final String parseResultMessage(String responseString){
		if(!StringUtils.isEmpty(responseString))
		{
			int nStart = responseString.indexOf("[");
			
			int nEnd = responseString.lastIndexOf("]");
			if (nEnd > nStart)
			{
				String strInfo = responseString.substring(nStart+1, nEnd).replace(" ",  "");
				String[] pairs = strInfo.split(",");
				if (pairs != null)
				{
					Map<String, String> result = new HashMap<String,String>();
					for (int i = 0; i < pairs.length; i++)
					{
						String [] keyPair = pairs[i].split("=");
						if (keyPair.length ==2)
						{
							result.put(keyPair[0], keyPair[1]);
						}
						else
						{
							// A pair without exactly one "=" is still stored, under its first part
							// with an empty value.
							result.put(keyPair[0], "");
						}
						
					}
					if (result.containsKey("code"))
					{
						if ("-61002".equals(result.get("code")))
						{
							String title = context.getString(R.string.common_permission_audio_title);
							String content = UIUtil.autoLinefeed(context.getString(R.string.common_permission_content), 26);

							UIUtil.showCommonDialog(
									context,
									
									title,
									content,
									"确定", null);
						}
					}

					if (result.containsKey("msg"))
					{
						return result.get("msg");
					}
					else
					{
						return responseString;
					}
				}
				else
				{
					return responseString;
				}
				
			}
			else
			{
				return responseString;
			}
		}
		else
		{
			return responseString;
		}
		
	}
	
	public void release()
	{
		isRecording = false;
		if (recognizer != null)
		{
			recognizer.c();
			recognizer = null;
		}
		if (synthesizer != null)
		{
			synthesizer.a();
			synthesizer = null;
		}

		if (handler != null)
		{
			handler = null;
		}
		StatusHandlerManager.getInstance().unregister(this);	//删除处理监听
	}

	/**
	 * Nothing is posted once release has cleared the handler. The callers must supply params that
	 * match the code: 272 needs an AudioStatus, 279 a Boolean and a String, and 273 an Integer;
	 * any other code ignores params.
	 */
	private void sendMessage(int msg, Object... params)
	{
		if (handler != null)
		{
			Message message = Message.obtain(handler, msg);

			if (msg == 272)
			{
				message.obj = (AudioStatus) params[0];
			}
			else if (msg == 279)
			{
				Bundle bundle = new Bundle();
				bundle.putBoolean("reslut", (Boolean) params[0]);
				bundle.putString("err_tips", (String) params[1]);
				message.setData(bundle);
			}
			else if (msg == 273)
			{
				message.obj = (Integer) params[0];
			}

			message.sendToTarget();
		}
	}
	
	/**
	 * 发送当前识别的文字信息
	 */
	public void sendText()
	{
		// Connection state 2 is the only state in which text is sent; any other state reports a
		// disconnect through 279.
		if (!(DeviceManager.getInstance().getConnectState() == 2))
		{
			sendMessage(279, false, "断开连接");
			return;
		}

		if (resultBuffer == null || resultBuffer.length() == 0)
		{
			sendMessage(279, false, "未识别到有效输入");
			return;
		}

		String text = resultBuffer.toString();
		// Text that has no "。" after its first character becomes empty here and is reported as no
		// valid input.
		text = cutBeforeLastStop(text);
		if (StringUtils.isEmpty(text))
		{
			sendMessage(279, false, "未识别到有效输入");
			return;
		}
		else
		{
			sendMessage(275);
		}
		
		//开始发送
		byte[] buffer = text.getBytes();
		RequestTransVoice req = new RequestTransVoice("",buffer.length, buffer);//封装数据
		RequestSender.getInstance().send(6, req, 1);//发送数据

	}
	
	/**
	 * 获取最后一个"。"前的字符串
	 */
	private String cutBeforeLastStop(String text){
		// For example "开灯。关" returns "开灯", while "。abc" returns "" because the stop sits at index
		// 0.
		String result = "";
		if (!StringUtils.isEmpty(text))
		{
			int i = text.lastIndexOf("。");
			if (i > 0)
			{
				result = text.substring(0, i);
			}
		}
		
		return result;
	}
	

	
	/**
	 * 检测网络是否可用
	 */
	public boolean isNetworkAvailable()
	{
		// Returns false when init had no Context, because connectivityManager stays null.
		if (connectivityManager != null) {  
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();  
            if (activeNetworkInfo != null) {  
                return activeNetworkInfo.isAvailable();  
            }  
        }

       return false;  
	}
	
	
}
