/*
 * Wraps a bound audio service for the application. It starts and stops the service with explicit
 * intents, binds to it, and forwards playback, recording, conversion, editing, lyrics and status
 * calls through the IAudioServiceRemote proxy. Static builders merge stored preferences with call
 * arguments into Intent extras, which startService and the start* methods send to the service. The
 * shared state is conn_ and remoteService_: conn_ is set as soon as a bind is requested, but
 * remoteService_ is set only when the connection arrives, so every forwarding method checks both
 * before calling. Remote exceptions are printed and swallowed, so an unbound wrapper and a failed
 * call return the same fallback value.
 */
package dje073.android.modernrecforge;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.github.belvatec.lrcparser.parser.Sentence;

import dje073.android.modernrecforge.service.AudioService;
import dje073.android.modernrecforge.service.AudioServiceRemoteCallBack;
import dje073.android.modernrecforge.service.IAudioServiceRemote;
import dje073.android.modernrecforge.service.IAudioServiceRemoteCallBack;
import dje073.android.modernrecforge.utils.AudioConstant;

import java.util.ArrayList;
import java.util.List;

/**
 * No field access is synchronized, so the connection callbacks and ordinary callers read and write
 * conn_, callback_ and remoteService_ without any lock.
 */
public class ServiceAudioWrapper
{
	/**
	 * The application context is used for toasts, string resources and preferences, and to start,
	 * stop, bind and unbind the service.
	 */
	private ApplicationAudio myApp_;
	/**
	 * Proxy to the service. It is null until onServiceConnected runs, and it is null again after a
	 * disconnect or releaseService.
	 */
	private IAudioServiceRemote remoteService_;
	/**
	 * Tracks only startService and stopService calls made through this instance, so a service
	 * stopped some other way leaves it true.
	 */
	private boolean started_;
    /**
     * A new callback is created on each successful bindService, registered on connect and dropped
     * on disconnect or release.
     */
    private IAudioServiceRemoteCallBack callback_;
	/**
	 * Non-null from the moment bindService asks for a bind until release or disconnect. It serves
	 * as the bound flag that rejects a second bind and gates every forwarding method.
	 */
	private ServiceConnection conn_;
	
	/**
	 * Construction neither starts nor binds anything. Until bindService completes, every
	 * forwarding method returns its fallback.
	 */
	public ServiceAudioWrapper(ApplicationAudio app)
	{
		myApp_ = app;	 
		remoteService_ = null;
		started_ = false;
		callback_ = null;
		conn_ = null;
	}
	
	public void startService()
	{
		// A repeated start only shows a toast and sends no second intent, so preferences changed
		// since the first start are not re-sent through this path.
		if(started_ == true)
		{
			Toast.makeText(myApp_, myApp_.getString(R.string.state_service_started), Toast.LENGTH_SHORT).show();
			return;
		}
		// The start intent carries only the default extras (notification, metadata, audio output)
		// and no record or play parameters.
		Intent intent = createServiceIntentDefaultParams(myApp_);
		myApp_.startService(intent);
		// The flag is set right after the request, and the ComponentName returned by startService
		// is not inspected.
		started_ = true;
	}
	
	public void stopService()
	{
		// Stopping when this wrapper never started the service only shows a toast.
		if(started_ == false)
		{
			Toast.makeText(myApp_, myApp_.getString(R.string.state_service_not_started), Toast.LENGTH_SHORT).show();
			return;
		}
		// The stop intent names the component by package and class and carries no extras.
		Intent intent = new Intent();
		intent.setClassName(myApp_.getPackageName(), AudioService.class.getName());
        myApp_.stopService(intent);		
        started_ = false;
	}
	
	/**
	 * obj is passed only to the AudioServiceRemoteCallBack constructor, which decides what to do
	 * with it.
	 */
	public void bindService(final Object obj)
	{
		if(conn_ == null)
		{
			// The callback is built before the connection object so that it already exists when
			// onServiceConnected fires.
			callback_ = new AudioServiceRemoteCallBack(obj);
			conn_ = new ServiceConnection()
			{
				public void onServiceConnected(ComponentName name, IBinder serviceConnection)
				{
					// asInterface turns the raw binder into a usable IAudioServiceRemote, either a
					// proxy or the local object when the service runs in the same process.
					remoteService_ = IAudioServiceRemote.Stub.asInterface(serviceConnection);
					try
					{
						// Registration comes first so onConnect runs only once the service can
						// reach the callback. If registration throws, onConnect is skipped but
						// remoteService_ stays set, so forwarding calls still go through.
						remoteService_.registerCallback(callback_);
						callback_.onConnect();
					}
					catch(Exception ex)
					{
						ex.printStackTrace();
					}
				}
            
				// Android calls this when the connection to a bound service is lost, not on a
				// normal unbind.
				public void onServiceDisconnected(ComponentName name)
				{
					// onDisconnect runs before unregistering. An exception from either call skips
					// the rest of this block, but the resets below still run.
					try
					{
						callback_.onDisconnect();
						remoteService_.unregisterCallback(callback_);
					}
					catch(Exception ex)
					{
						ex.printStackTrace();
					}
					// The callback is cleared outside the try block, so it is dropped even when
					// the calls above failed.
					callback_ = null;				
					try
					{
						// unbindService reads the field conn_, which at this point still holds
						// this same connection object. Any failure here is caught so the fields
						// below are still reset.
						myApp_.unbindService(conn_);
					}
					catch(Exception ex)
					{
						ex.printStackTrace();
					}
					// Clearing both fields makes the wrapper look unbound. A later bindService
					// then builds a fresh connection and callback.
					remoteService_ = null;
					conn_ = null;					
				}
			};
			// BIND_AUTO_CREATE creates the service if it is not running. The binding completes
			// asynchronously, so remoteService_ stays null until onServiceConnected.
			Intent intent = new Intent();
       	 	intent.setClassName(myApp_.getPackageName(), AudioService.class.getName());
        	myApp_.bindService(intent, conn_, Context.BIND_AUTO_CREATE);
		}
		else
		{
			// A second bind while conn_ is set only shows a toast. The new obj is ignored and the
			// existing callback stays registered.
			Toast.makeText(myApp_, myApp_.getString(R.string.state_service_bound), Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Follows the same teardown as onServiceDisconnected but never calls the callback's
	 * onDisconnect.
	 */
	public void releaseService()
	{
		if(conn_ != null)
		{
			try
			{
				// When release comes before onServiceConnected, remoteService_ is still null. The
				// resulting exception is caught, and the unbind below still runs.
				remoteService_.unregisterCallback(callback_);
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
			// The callback reference is dropped even if unregistering failed.
			callback_ = null;				
			try
			{
				myApp_.unbindService(conn_);
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
			// Both fields are reset last, so until this point a concurrent forwarding call can
			// still pass the guard.
			remoteService_ = null;
			conn_ = null;
		}
		else
		{
			Toast.makeText(myApp_, myApp_.getString(R.string.state_service_not_bound), Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Each preference is read through AudioConstant with the default shown, and the extra keeps
	 * the preference's key name. Every other builder starts from this intent and adds to it.
	 */
	public static Intent createServiceIntentDefaultParams(Context ctx)
	{
		// The constructor and setClassName both point the intent at AudioService, and setClassName
		// fixes the component by package name and class name.
		Intent intent = new Intent(ctx, AudioService.class);
		intent.setClassName(ctx.getPackageName(), AudioService.class.getName());
		intent.putExtra("pref_notif", AudioConstant.getPrefBool(ctx, "pref_notif", true));
		intent.putExtra("pref_metadata", AudioConstant.getPrefBool(ctx, "pref_metadata", true));
		// The artist, album and comment defaults come from string resources, so they follow the
		// device locale when no preference is stored.
		intent.putExtra("pref_metadata_artist", AudioConstant.getPrefString(ctx, "pref_metadata_artist", ctx.getString(R.string.metadata_artist)));
		intent.putExtra("pref_metadata_album", AudioConstant.getPrefString(ctx, "pref_metadata_album", ctx.getString(R.string.metadata_album)));
		intent.putExtra("pref_metadata_comment", AudioConstant.getPrefString(ctx, "pref_metadata_comment", ctx.getString(R.string.metadata_comment)));
		// The default cover path is the cache directory plus "/artwork.jpg". For example, a cache
		// dir of "/tmp/c" gives "/tmp/c/artwork.jpg".
		intent.putExtra("pref_metadata_cover", AudioConstant.getPrefString(ctx, "pref_metadata_cover", ctx.getCacheDir()+"/artwork.jpg"));
		// The audio output setting defaults to off when it was never stored.
		intent.putExtra("audiooutvalue", AudioConstant.getPrefBool(ctx, "audiooutvalue", false));
		return intent;
	}
		
	/**
	 * The name passed as newFileNameToPlay becomes the "lastfile" extra. startRecordFile and
	 * startPreviewFile pass their target file here.
	 */
	public static Intent createServiceIntentRecordParams(Context ctx, String newFileNameToPlay)
	{
		Intent intent = createServiceIntentDefaultParams(ctx);
		// This flag is read before the other extras and is used only to choose the source value
		// below.
		boolean bAgcDisabled = AudioConstant.getPrefBool(ctx, "pref_agc", false);
		intent.putExtra("lastfile", newFileNameToPlay);
		// These numeric defaults (encoding 1, frequency 44100, bitrate 128, quality 7, format 2,
		// conf 1) apply only when the key is missing from preferences.
		intent.putExtra("pref_encoding", AudioConstant.getPrefInt(ctx, "pref_encoding", 1));
		intent.putExtra("pref_frequency", AudioConstant.getPrefInt(ctx, "pref_frequency", 44100));
		intent.putExtra("pref_force_hardware_frequency_compat", AudioConstant.getPrefBool(ctx, "pref_force_hardware_frequency_compat", true));
		intent.putExtra("pref_bitrate", AudioConstant.getPrefInt(ctx, "pref_bitrate", 128));
		intent.putExtra("pref_quality", AudioConstant.getPrefInt(ctx, "pref_quality", 7));
		intent.putExtra("pref_format", AudioConstant.getPrefInt(ctx, "pref_format", 2));
		intent.putExtra("pref_conf", AudioConstant.getPrefInt(ctx, "pref_conf", 1));
		// "pref_agc" set forces audio source 6 instead of the configured one
		intent.putExtra("pref_source", bAgcDisabled ? 6 : AudioConstant.getPrefInt(ctx, "pref_source", 1));
		// This builder always sends false for recordatend.
		intent.putExtra("recordatend", false);
		// Gain defaults to 0 when it was never stored.
		intent.putExtra("gainvalue", AudioConstant.getPrefFloat(ctx, "gainvalue", 0.f));
		intent.putExtra("skipsilencevalue", AudioConstant.getPrefBool(ctx,"skipsilencevalue", false));
		// The silence-skipping defaults are threshold -15, before 2 and after 2, taken as stored
		// with no unit conversion here.
		intent.putExtra("skipsilencethresholdvalue", AudioConstant.getPrefInt(ctx,"skipsilencethresholdvalue", -15));
		intent.putExtra("skipsilencebeforevalue", AudioConstant.getPrefInt(ctx,"skipsilencebeforevalue", 2));
		intent.putExtra("skipsilenceaftervalue", AudioConstant.getPrefInt(ctx,"skipsilenceaftervalue", 2));
		// A stored time limit of 0L is passed unchanged, as is the default.
		intent.putExtra("recordingtimelimitvalue", AudioConstant.getPrefLong(ctx, "recordingtimelimitvalue", 0L));
		intent.putExtra("effectsaec", AudioConstant.getPrefBool(ctx, "effectsaec", false));
		intent.putExtra("effectsns", AudioConstant.getPrefBool(ctx, "effectsns", false));
		// The conversion extras are added only when auto-convert is on. With it off, the intent
		// carries pref_auto_convert=false and none of the pref_convert_* keys.
		final boolean bConvertAtEnd = AudioConstant.getPrefBool(ctx, "pref_auto_convert", false);
		intent.putExtra("pref_auto_convert", bConvertAtEnd);
		if(bConvertAtEnd)
		{
        	intent.putExtra("pref_convert_codec", AudioConstant.getPrefInt(ctx, "pref_convert_codec", 2));
			intent.putExtra("pref_convert_frequence", AudioConstant.getPrefInt(ctx, "pref_convert_frequence", 44100));
			intent.putExtra("pref_convert_configuration", AudioConstant.getPrefInt(ctx, "pref_convert_configuration", 1));
			intent.putExtra("pref_convert_bitrate", AudioConstant.getPrefInt(ctx, "pref_convert_bitrate", 128));
			intent.putExtra("pref_convert_quality", AudioConstant.getPrefInt(ctx, "pref_convert_quality", 7));
			intent.putExtra("pref_convert_delete", AudioConstant.getPrefBool(ctx, "pref_convert_delete", false));
		}
		return intent;
	}
	
	/**
	 * ms goes into "playatposition". initPlayFile passes 0L, and startPlayFile passes the caller's
	 * value.
	 */
	public static Intent createServiceIntentPlayParams(Context ctx, String newFileNameToPlay, long ms)
	{
		Intent intent = createServiceIntentDefaultParams(ctx);
		intent.putExtra("lastfile", newFileNameToPlay);
		intent.putExtra("playatposition", ms);
		// Tempo, pitch and rate default to 0 and the three flags default to false when they were
		// never stored.
		intent.putExtra("tempovalue", AudioConstant.getPrefFloat(ctx,"tempovalue", 0.f));
		intent.putExtra("pitchvalue", AudioConstant.getPrefFloat(ctx,"pitchvalue", 0.f));
		intent.putExtra("ratevalue", AudioConstant.getPrefFloat(ctx,"ratevalue", 0.f));
		intent.putExtra("speechvalue", AudioConstant.getPrefBool(ctx,"speechvalue", false));
		intent.putExtra("loopvalue", AudioConstant.getPrefBool(ctx,"loopvalue", false));
		intent.putExtra("invertvalue", AudioConstant.getPrefBool(ctx,"invertvalue", false));
		return intent;
	}

	/**
	 * The conversion settings come from the arguments rather than from preferences.
	 */
	public static Intent createServiceIntentConvertParams(Context ctx, String newFileNameToConvert, String newFileNameConverted, 
			int convFrequence, int convConfiguration, int convBitrate, int convQuality, boolean convDelete)
	{
		Intent intent = createServiceIntentDefaultParams(ctx);
		// The input file goes under pref_convert_file and the output name under lastfile.
		intent.putExtra("pref_convert_file", newFileNameToConvert);
		intent.putExtra("pref_convert_frequence", convFrequence);
		intent.putExtra("pref_convert_configuration", convConfiguration);
		intent.putExtra("pref_convert_bitrate", convBitrate);
		intent.putExtra("pref_convert_quality", convQuality);
		intent.putExtra("pref_convert_delete", convDelete);
		intent.putExtra("lastfile", newFileNameConverted);
		return intent;
	}

	/**
	 * This builder handles a single input file with a begin and end in milliseconds. editMode is
	 * passed through unchanged for the service to interpret.
	 */
	public static Intent createServiceIntentEditParamsCutOrCrop(Context ctx, String newFileNameToEdit, String newFileNameEdited, 
			long startMs, long endMs, int editMode, int editFrequence, int editConfiguration, 
			int editBitrate, int editQuality, boolean editDelete)
	{
		Intent intent = createServiceIntentDefaultParams(ctx);
		intent.putExtra("pref_edit_mode", editMode);
		intent.putExtra("pref_edit_file", newFileNameToEdit);
		intent.putExtra("pref_edit_begin", startMs);
		intent.putExtra("pref_edit_end", endMs);
		intent.putExtra("pref_edit_frequence", editFrequence);
		intent.putExtra("pref_edit_config", editConfiguration);
		intent.putExtra("pref_edit_bitrate", editBitrate);
		intent.putExtra("pref_edit_quality", editQuality);
		intent.putExtra("pref_edit_delete", editDelete);
		intent.putExtra("lastfile", newFileNameEdited);
		return intent;
	}
	
	/**
	 * This builder sends several inputs as a String array under pref_edit_array_file and adds no
	 * begin or end extras.
	 */
	public static Intent createServiceIntentEditParamsConcatOrMerge(Context ctx, String[] newFileNameToEdit, String newFileNameEdited, 
			int editMode, int editFrequence, int editConfiguration, 
			int editBitrate, int editQuality, boolean editDelete)
	{
		Intent intent = createServiceIntentDefaultParams(ctx);
		intent.putExtra("pref_edit_mode", editMode);
		intent.putExtra("pref_edit_array_file", newFileNameToEdit);
		intent.putExtra("pref_edit_frequence", editFrequence);
		intent.putExtra("pref_edit_config", editConfiguration);
		intent.putExtra("pref_edit_bitrate", editBitrate);
		intent.putExtra("pref_edit_quality", editQuality);
		intent.putExtra("pref_edit_delete", editDelete);
		intent.putExtra("lastfile", newFileNameEdited);
		return intent;
	}

    /**
     * Every forwarding method uses the same guard. Both the connection object and the proxy must
     * exist, and any exception during the remote call is printed and falls through to the fallback
     * return.
     */
    public String getFileNameLong()
    {
    	if((conn_ != null) && (remoteService_ != null))
    	{
    		try
    		{
				return remoteService_.getFileNameLong_();
    		}
    		catch(Exception ex)
    		{
				ex.printStackTrace();
    		}
    	}
   		// An empty string here means either not bound or failed, and callers cannot tell that
   		// apart from a real empty name.
   		return "";
    }
    
    public String getFileNameShort()
    {
    	if((conn_ != null) && (remoteService_ != null))
    	{
    		try
    		{
				return remoteService_.getFileNameShort_();
    		}
    		catch(Exception ex)
    		{
				ex.printStackTrace();
    		}
    	}
   		return "";
    }

    /**
     * This follows the same pattern and reports the conversion file names rather than the current
     * file.
     */
    public String getFileNameConvertLong()
    {
    	if((conn_ != null) && (remoteService_ != null))
    	{
    		try
    		{
				return remoteService_.getFileNameConvertLong_();
    		}
    		catch(Exception ex)
    		{
				ex.printStackTrace();
    		}
    	}
   		return "";
    }

    public String getFileNameConvertShort()
    {
    	if((conn_ != null) && (remoteService_ != null))
    	{
    		try
    		{
				return remoteService_.getFileNameConvertShort_();
    		}
    		catch(Exception ex)
    		{
				ex.printStackTrace();
    		}
    	}
   		return "";
    }

    /**
     * false is returned when unbound, so an unreachable service reads as not deleting after
     * conversion.
     */
    public boolean getConvertDelete()
    {
    	if((conn_ != null) && (remoteService_ != null))
    	{
    		try
    		{
				return remoteService_.getConvertDelete_();
    		}
    		catch(Exception ex)
    		{
				ex.printStackTrace();
    		}
    	}
   		return false;
    }
    
    public boolean getConvertAuto()
    {
    	if((conn_ != null) && (remoteService_ != null))
    	{
    		try
    		{
				return remoteService_.getConvertAuto_();
    		}
    		catch(Exception ex)
    		{
				ex.printStackTrace();
    		}
    	}
   		return false;
    }

    /**
     * This follows the same pattern for the edit file names.
     */
    public String getFileNameEditLong()
    {
    	if((conn_ != null) && (remoteService_ != null))
    	{
    		try
    		{
				return remoteService_.getFileNameEditLong_();
    		}
    		catch(Exception ex)
    		{
				ex.printStackTrace();
    		}
    	}
   		return "";
    }

    public String getFileNameEditShort()
    {
    	if((conn_ != null) && (remoteService_ != null))
    	{
    		try
    		{
				return remoteService_.getFileNameEditShort_();
    		}
    		catch(Exception ex)
    		{
				ex.printStackTrace();
    		}
    	}
   		return "";
    }

    public boolean getEditDelete()
    {
    	if((conn_ != null) && (remoteService_ != null))
    	{
    		try
    		{
				return remoteService_.getEditDelete_();
    		}
    		catch(Exception ex)
    		{
				ex.printStackTrace();
    		}
    	}
   		return false;
    }
    
    /**
     * The format and encoding queries below return 0 when unbound, which callers cannot tell apart
     * from a real 0 value.
     */
    public int getAudioFormat()
    {
    	if((conn_ != null) && (remoteService_ != null))
    	{
    		try
    		{
				return remoteService_.getAudioFormat_();
    		}
    		catch(Exception ex)
    		{
				ex.printStackTrace();
    		}
    	}
   		return 0;
    }

    public int getFrequency()
    {
    	if((conn_ != null) && (remoteService_ != null))
    	{
    		try
    		{
				return remoteService_.getFrequency_();
    		}
    		catch(Exception ex)
    		{
				ex.printStackTrace();
    		}
    	}
   		return 0;
    }

    public int getResampledFrequency()
    {
    	if((conn_ != null) && (remoteService_ != null))
    	{
    		try
    		{
				return remoteService_.getResampledFrequency_();
    		}
    		catch(Exception ex)
    		{
				ex.printStackTrace();
    		}
    	}
   		return 0;
    }

    public int getChannelConfiguration()
    {
    	if((conn_ != null) && (remoteService_ != null))
    	{
    		try
    		{
				return remoteService_.getChannelConfiguration_();
    		}
    		catch(Exception ex)
    		{
				ex.printStackTrace();
    		}
    	}
   		return 0;
    }
    
    public int getAudioSource()
    {
    	if((conn_ != null) && (remoteService_ != null))
    	{
    		try
    		{
				return remoteService_.getAudioSource_();
    		}
    		catch(Exception ex)
    		{
				ex.printStackTrace();
    		}
    	}
   		return 0;
    }

    public int getBitRate()
    {
    	if((conn_ != null) && (remoteService_ != null))
    	{
    		try
    		{
				return remoteService_.getBitRate_();
    		}
    		catch(Exception ex)
    		{
				ex.printStackTrace();
    		}
    	}
   		return 0;
    }

    public int getFileEncoding()
    {
    	if((conn_ != null) && (remoteService_ != null))
    	{
    		try
    		{
				return remoteService_.getFileEncoding_();
    		}
    		catch(Exception ex)
    		{
				ex.printStackTrace();
    		}
    	}
   		return 0;
    }

    /**
     * Setters do nothing when unbound and cache no value. A setting made before onServiceConnected
     * is lost and has to be sent again.
     */
    public void setGain(float fGain)
    {
    	if((conn_ != null) && (remoteService_ != null))
    	{
    		try
    		{
    			remoteService_.setGain_(fGain);
    		}
    		catch(Exception ex)
    		{
				ex.printStackTrace();
    		}
    	}
    }
    
    /**
     * Gain reads as 0 when the service cannot be reached.
     */
    public float getGain()
    {
    	if((conn_ != null) && (remoteService_ != null))
    	{
    		try
    		{
				return remoteService_.getGain_();
    		}
    		catch(Exception ex)
    		{
				ex.printStackTrace();
    		}
    	}
    	return 0.f;
    }
    
    public void setTimeStretchingTempo(float tempo)
    {
    	if((conn_ != null) && (remoteService_ != null))
    	{
    		try
    		{
    			remoteService_.setTimeStretchingTempo_(tempo);
    		}
    		catch(Exception ex)
    		{
				ex.printStackTrace();
    		}
    	}
    }

    /**
     * The time-stretching getters fall back to 0, the same value the play builder uses as its
     * preference default.
     */
    public float getTimeStretchingTempo()
    {
    	if((conn_ != null) && (remoteService_ != null))
    	{
    		try
    		{
				return remoteService_.getTimeStretchingTempo_();
    		}
    		catch(Exception ex)
    		{
				ex.printStackTrace();
    		}
    	}
    	return 0.f;
    }
    
    public void setTimeStretchingPitch(int pitch)
    {
    	if((conn_ != null) && (remoteService_ != null))
    	{
    		try
    		{
    			remoteService_.setTimeStretchingPitch_(pitch);
    		}
    		catch(Exception ex)
    		{
				ex.printStackTrace();
    		}
    	}
    }

    public float getTimeStretchingPitch()
    {
    	if((conn_ != null) && (remoteService_ != null))
    	{
    		try
    		{
				return remoteService_.getTimeStretchingPitch_();
    		}
    		catch(Exception ex)
    		{
				ex.printStackTrace();
    		}
    	}
    	return 0.f;
    }
    
    public void setTimeStretchingRate(float rate)
    {
    	if((conn_ != null) && (remoteService_ != null))
    	{
    		try
    		{
    			remoteService_.setTimeStretchingRate_(rate);
    		}
    		catch(Exception ex)
    		{
				ex.printStackTrace();
    		}
    	}
    }

    public float getTimeStretchingRate()
    {
    	if((conn_ != null) && (remoteService_ != null))
    	{
    		try
    		{
				return remoteService_.getTimeStretchingRate_();
    		}
    		catch(Exception ex)
    		{
				ex.printStackTrace();
    		}
    	}
    	return 0.f;
    }    
    
    public void setTimeStretchingSpeech(boolean bSpeech)
    {
    	if((conn_ != null) && (remoteService_ != null))
    	{
    		try
    		{
    			remoteService_.setTimeStretchingSpeech_(bSpeech);
    		}
    		catch(Exception ex)
    		{
				ex.printStackTrace();
    		}
    	}
    }

    public boolean getTimeStretchingSpeech()
    {
    	if((conn_ != null) && (remoteService_ != null))
    	{
    		try
    		{
				return remoteService_.getTimeStretchingSpeech_();
    		}
    		catch(Exception ex)
    		{
				ex.printStackTrace();
    		}
    	}
    	return false;
    }

    public void setSkipSilence(boolean bSkipSilence)
    {
    	if((conn_ != null) && (remoteService_ != null))
    	{
    		try
    		{
    			remoteService_.setSkipSilence_(bSkipSilence);
    		}
    		catch(Exception ex)
    		{
				ex.printStackTrace();
    		}
    	}
    }

    /**
     * Silence skipping reads as off when unbound.
     */
    public boolean getSkipSilence()
    {
    	if((conn_ != null) && (remoteService_ != null))
    	{
    		try
    		{
				return remoteService_.getSkipSilence_();
    		}
    		catch(Exception ex)
    		{
				ex.printStackTrace();
    		}
    	}
    	return false;
    }

    public void setSkipSilenceTimeBeforeMs(long time)
    {
    	if((conn_ != null) && (remoteService_ != null))
    	{
    		try
    		{
    			remoteService_.setSkipSilenceTimeBeforeMs_(time);
    		}
    		catch(Exception ex)
    		{
				ex.printStackTrace();
    		}
    	}
    }

    /**
     * The fallback here is 1000L rather than 0, so an unbound wrapper reports a non-zero margin.
     */
    public long getSkipSilenceTimeBeforeMs()
    {
    	if((conn_ != null) && (remoteService_ != null))
    	{
    		try
    		{
				return remoteService_.getSkipSilenceTimeBeforeMs_();
    		}
    		catch(Exception ex)
    		{
				ex.printStackTrace();
    		}
    	}
    	return 1000L;
    }

    public void setSkipSilenceTimeAfterMs(long time)
    {
    	if((conn_ != null) && (remoteService_ != null))
    	{
    		try
    		{
    			remoteService_.setSkipSilenceTimeAfterMs_(time);
    		}
    		catch(Exception ex)
    		{
				ex.printStackTrace();
    		}
    	}
    }

    /**
     * This uses the same 1000L fallback as the before-margin getter.
     */
    public long getSkipSilenceTimeAfterMs()
    {
    	if((conn_ != null) && (remoteService_ != null))
    	{
    		try
    		{
				return remoteService_.getSkipSilenceTimeAfterMs_();
    		}
    		catch(Exception ex)
    		{
				ex.printStackTrace();
    		}
    	}
    	return 1000L;
    }

    public void setSkipSilenceThreshold(float threshold)
    {
    	if((conn_ != null) && (remoteService_ != null))
    	{
    		try
    		{
    			remoteService_.setSkipSilenceThreshold_(threshold);
    		}
    		catch(Exception ex)
    		{
				ex.printStackTrace();
    		}
    	}
    }

    /**
     * The threshold falls back to 0.f, not the -15 default used by the record builder.
     */
    public float getSkipSilenceThreshold()
    {
    	if((conn_ != null) && (remoteService_ != null))
    	{
    		try
    		{
				return remoteService_.getSkipSilenceThreshold_();
    		}
    		catch(Exception ex)
    		{
				ex.printStackTrace();
    		}
    	}
    	return 0.f;
    }

    public void setRecordingTimeLimit(long lRecordingTimeLimit)
    {
    	if((conn_ != null) && (remoteService_ != null))
    	{
    		try
    		{
    			remoteService_.setRecordingTimeLimit_(lRecordingTimeLimit);
    		}
    		catch(Exception ex)
    		{
				ex.printStackTrace();
    		}
    	}
    }

    /**
     * 0L is returned when unbound, the same as the record builder's default.
     */
    public long getRecordingTimeLimit()
    {
    	if((conn_ != null) && (remoteService_ != null))
    	{
    		try
    		{
				return remoteService_.getRecordingTimeLimit_();
    		}
    		catch(Exception ex)
    		{
				ex.printStackTrace();
    		}
    	}
    	return 0L;
    }

    /**
     * The language and theme values are passed to the service as given, with no range check here.
     */
    public void setNotificationsLanguage(int iLanguage)
    {
    	if((conn_ != null) && (remoteService_ != null))
    	{
    		try
    		{
    			remoteService_.setNotificationsLanguage_(iLanguage);
    		}
    		catch(Exception ex)
    		{
				ex.printStackTrace();
    		}
    	}
    }
    
    public void setNotificationsTheme(int iTheme)
    {
    	if((conn_ != null) && (remoteService_ != null))
    	{
    		try
    		{
    			remoteService_.setNotificationsTheme_(iTheme);
    		}
    		catch(Exception ex)
    		{
				ex.printStackTrace();
    		}
    	}
    }
    
    /**
     * Only the remote state changes here. The "pref_notif" preference read by the builders is not
     * updated.
     */
    public void setShowNotif(boolean showNotif)
    {
    	if((conn_ != null) && (remoteService_ != null))
    	{
    		try
    		{
    			remoteService_.setShowNotif_(showNotif);
    		}
    		catch(Exception ex)
    		{
				ex.printStackTrace();
    		}
    	}
    }
    
    /**
     * All five metadata values go in one remote call, so the service receives them together.
     */
    public void setMetadata(boolean bWriteMetadata, String artist, String album, String comment, String cover)
    {
    	if((conn_ != null) && (remoteService_ != null))
    	{
    		try
    		{
    			remoteService_.setMetadata_(bWriteMetadata, artist, album, comment, cover);
    		}
    		catch(Exception ex)
    		{
				ex.printStackTrace();
    		}
    	}
    }
    
    /**
     * Only the folder string is forwarded. The stored "lastfile" preference is untouched.
     */
    public void updateParamsRecordFolder(String folder)
    {
    	if((conn_ != null) && (remoteService_ != null))
    	{
    		try
    		{
    			remoteService_.updateParamsRecordFolder_(folder);
    		}
    		catch(Exception ex)
    		{
				ex.printStackTrace();
    		}
    	}
    }
    
    /**
     * This accepts any Intent. createServiceIntentRecordParams builds one with the keys a record
     * start uses.
     */
    public void updateParamsRecord(Intent intent)
    {
    	if((conn_ != null) && (remoteService_ != null))
    	{
    		try
    		{
    			remoteService_.updateParamsRecord_(intent);
    		}
    		catch(Exception ex)
    		{
				ex.printStackTrace();
    		}
    	}
    }
    
    public void setLoopSelection(boolean bLoop)
    {
    	if((conn_ != null) && (remoteService_ != null))
    	{
    		try
    		{
    			remoteService_.setLoopSelection_(bLoop);
    		}
    		catch(Exception ex)
    		{
				ex.printStackTrace();
    		}
    	}
    }

    /**
     * Selection state (loop, invert) reads as false when unbound.
     */
    public boolean getLoopSelection()
    {
    	if((conn_ != null) && (remoteService_ != null))
    	{
    		try
    		{
				return remoteService_.getLoopSelection_();
    		}
    		catch(Exception ex)
    		{
				ex.printStackTrace();
    		}
    	}
    	return false;
    }

    public void setAudioOut(boolean bAudio)
    {
    	if((conn_ != null) && (remoteService_ != null))
    	{
    		try
    		{
    			remoteService_.setAudioOut_(bAudio);
    		}
    		catch(Exception ex)
    		{
				ex.printStackTrace();
    		}
    	}
    }
    
    /**
     * The audio output, effects and gain-control getters below all report false when unbound.
     */
    public boolean getAudioOut()
    {
    	if((conn_ != null) && (remoteService_ != null))
    	{
    		try
    		{
				return remoteService_.getAudioOut_();
    		}
    		catch(Exception ex)
    		{
				ex.printStackTrace();
    		}
    	}
    	return false;
    }
    
    public void setNoiseSuppressor(boolean bEnabled)
    {
    	if((conn_ != null) && (remoteService_ != null))
    	{
    		try
    		{
    			remoteService_.setNoiseSuppressor_(bEnabled);
    		}
    		catch(Exception ex)
    		{
				ex.printStackTrace();
    		}
    	}
    }
    
    public boolean getNoiseSuppressor()
    {
    	if((conn_ != null) && (remoteService_ != null))
    	{
    		try
    		{
				return remoteService_.getNoiseSuppressor_();
    		}
    		catch(Exception ex)
    		{
				ex.printStackTrace();
    		}
    	}
    	return false;
    }
    
    public void setAcousticEchoCanceler(boolean bEnabled)
    {
    	if((conn_ != null) && (remoteService_ != null))
    	{
    		try
    		{
    			remoteService_.setAcousticEchoCanceler_(bEnabled);
    		}
    		catch(Exception ex)
    		{
				ex.printStackTrace();
    		}
    	}
    }
    
    public boolean getAcousticEchoCanceler()
    {
    	if((conn_ != null) && (remoteService_ != null))
    	{
    		try
    		{
				return remoteService_.getAcousticEchoCanceler_();
    		}
    		catch(Exception ex)
    		{
				ex.printStackTrace();
    		}
    	}
    	return false;
    }

    public void setAutomaticGainControl(boolean bEnabled)
    {
    	if((conn_ != null) && (remoteService_ != null))
    	{
    		try
    		{
    			remoteService_.setAutomaticGainControl_(bEnabled);
    		}
    		catch(Exception ex)
    		{
				ex.printStackTrace();
    		}
    	}
    }
    
    public boolean getAutomaticGainControl()
    {
    	if((conn_ != null) && (remoteService_ != null))
    	{
    		try
    		{
				return remoteService_.getAutomaticGainControl_();
    		}
    		catch(Exception ex)
    		{
				ex.printStackTrace();
    		}
    	}
    	return false;
    }

    /**
     * Selection bounds are in milliseconds and are forwarded unchanged.
     */
    public void setBeginSelectionPositionMs(long ms)
    {
    	if((conn_ != null) && (remoteService_ != null))
    	{
    		try
    		{
    			remoteService_.setBeginSelectionPositionMs_(ms);
    		}
    		catch(Exception ex)
    		{
				ex.printStackTrace();
    		}
    	}
    }
    
    public long getBeginSelectionPositionMs()
    {
    	if((conn_ != null) && (remoteService_ != null))
    	{
    		try
    		{
				return remoteService_.getBeginSelectionPositionMs_();
    		}
    		catch(Exception ex)
    		{
				ex.printStackTrace();
    		}
    	}
    	// The fallback of -1L can be told apart from a real position of 0.
    	return -1L;
    }
    
    public void setEndSelectionPositionMs(long ms)
    {
    	if((conn_ != null) && (remoteService_ != null))
    	{
    		try
    		{
    			remoteService_.setEndSelectionPositionMs_(ms);
    		}
    		catch(Exception ex)
    		{
				ex.printStackTrace();
    		}
    	}
    }
    
    public long getEndSelectionPositionMs()
    {
    	if((conn_ != null) && (remoteService_ != null))
    	{
    		try
    		{
				return remoteService_.getEndSelectionPositionMs_();
    		}
    		catch(Exception ex)
    		{
				ex.printStackTrace();
    		}
    	}
    	// This uses the same -1L fallback as the begin position.
    	return -1L;
    }
    
    public void setInvertSelection(boolean invert)
    {
    	if((conn_ != null) && (remoteService_ != null))
    	{
    		try
    		{
    			remoteService_.setInvertSelection_(invert);
    		}
    		catch(Exception ex)
    		{
				ex.printStackTrace();
    		}
    	}
    }
    
    public boolean getInvertSelection()
    {
    	if((conn_ != null) && (remoteService_ != null))
    	{
    		try
    		{
				return remoteService_.getInvertSelection_();
    		}
    		catch(Exception ex)
    		{
				ex.printStackTrace();
    		}
    	}
    	return false;
    }

    public float getDbL()
    {
    	if((conn_ != null) && (remoteService_ != null))
    	{
    		try
    		{
				return remoteService_.getDbL_();
    		}
    		catch(Exception ex)
    		{
				ex.printStackTrace();
    		}
    	}
    	// The level meters fall back to -120 rather than 0, so an unbound service reads as a very
    	// low level instead of full scale.
    	return -120.f;
    }
    
    public float getDbR()
    {
    	if((conn_ != null) && (remoteService_ != null))
    	{
    		try
    		{
				return remoteService_.getDbR_();
    		}
    		catch(Exception ex)
    		{
				ex.printStackTrace();
    		}
    	}
    	return -120.f;
    }

    /**
     * The CPU and heap figures are 0 when the service cannot be reached.
     */
    public long getCpu()
    {
    	if((conn_ != null) && (remoteService_ != null))
    	{
    		try
    		{
				return remoteService_.getCpu_();
    		}
    		catch(Exception ex)
    		{
				ex.printStackTrace();
    		}
    	}
    	return 0L;
    }

    public long getHeap()
    {
    	if((conn_ != null) && (remoteService_ != null))
    	{
    		try
    		{
				return remoteService_.getHeap_();
    		}
    		catch(Exception ex)
    		{
				ex.printStackTrace();
    		}
    	}
    	return 0L;
    }
        
    /**
     * Elapsed and total times fall back to 0L, which looks like nothing has played.
     */
    public long getEllapsedTime()
    {
    	if((conn_ != null) && (remoteService_ != null))
    	{
    		try
    		{
				return remoteService_.getEllapsedTime_();
    		}
    		catch(Exception ex)
    		{
				ex.printStackTrace();
    		}
    	}
    	return 0L;
    }

    public long getTotalPlayingTime()
    {
    	if((conn_ != null) && (remoteService_ != null))
    	{
    		try
    		{
				return remoteService_.getTotalPlayingTime_();
    		}
    		catch(Exception ex)
    		{
				ex.printStackTrace();
    		}
    	}
    	return 0L;
    }

    public long getTotalPlayingByte()
    {
    	if((conn_ != null) && (remoteService_ != null))
    	{
    		try
    		{
				return remoteService_.getTotalPlayingByte_();
    		}
    		catch(Exception ex)
    		{
				ex.printStackTrace();
    		}
    	}
    	return 0L;
    }

    /**
     * The state queries all return false when unbound, so callers see an idle service.
     */
    public boolean isPlaying()
    {
        if((conn_ != null) && (remoteService_ != null))
    	{
    		try
    		{
				return remoteService_.isPlaying_();
    		}
    		catch(Exception ex)
    		{
				ex.printStackTrace();
    		}
    	}
    	return false;
    }

    public boolean isRecording()
    {
    	if((conn_ != null) && (remoteService_ != null))
    	{
    		try
    		{
				return remoteService_.isRecording_();
    		}
    		catch(Exception ex)
    		{
				ex.printStackTrace();
    		}
    	}
    	return false;
    }

    public boolean isPreviewing()
    {
    	if((conn_ != null) && (remoteService_ != null))
    	{
    		try
    		{
				return remoteService_.isPreviewing_();
    		}
    		catch(Exception ex)
    		{
				ex.printStackTrace();
    		}
    	}
    	return false;
    }
    
    public boolean isConverting()
    {
    	if((conn_ != null) && (remoteService_ != null))
    	{
    		try
    		{
				return remoteService_.isConverting_();
    		}
    		catch(Exception ex)
    		{
				ex.printStackTrace();
    		}
    	}
    	return false;
    }

    public boolean isEditing()
    {
    	if((conn_ != null) && (remoteService_ != null))
    	{
    		try
    		{
				return remoteService_.isEditing_();
    		}
    		catch(Exception ex)
    		{
				ex.printStackTrace();
    		}
    	}
    	return false;
    }
    
    public boolean isPaused()
    {
    	if((conn_ != null) && (remoteService_ != null))
    	{
    		try
    		{
				return remoteService_.isPaused_();
    		}
    		catch(Exception ex)
    		{
				ex.printStackTrace();
    		}
    	}
    	return false;
    }
    
    /**
     * Finalize progress reads as 0 when unbound.
     */
    public int getFinalizeProgress()
    {
    	if((conn_ != null) && (remoteService_ != null))
    	{
    		try
    		{
				return remoteService_.getFinalizeProgress_();
    		}
    		catch(Exception ex)
    		{
				ex.printStackTrace();
    		}
    	}
    	return 0;
    }

    public boolean isLiteVersion()
    {
    	if((conn_ != null) && (remoteService_ != null))
    	{
    		try
    		{
				return remoteService_.isLiteVersion_();
    		}
    		catch(Exception ex)
    		{
				ex.printStackTrace();
    		}
    	}
    	// This falls back to true, so an unreachable service is treated as the lite variant.
    	return true;
    }

    public boolean isInError()
    {
    	if((conn_ != null) && (remoteService_ != null))
    	{
    		try
    		{
				return remoteService_.isInError_();
    		}
    		catch(Exception ex)
    		{
				ex.printStackTrace();
    		}
    	}
    	return false;
    }

    public int getError()
    {
    	if((conn_ != null) && (remoteService_ != null))
    	{
    		try
    		{
				return remoteService_.getError_();
    		}
    		catch(Exception ex)
    		{
				ex.printStackTrace();
    		}
    	}
    	// The fallback -1 sets "not bound or failed" apart from error codes the service returns.
    	return -1;
    }

    public String getLibError()
    {
    	if((conn_ != null) && (remoteService_ != null))
    	{
    		try
    		{
				return remoteService_.getLibError_();
    		}
    		catch(Exception ex)
    		{
				ex.printStackTrace();
    		}
    	}
    	return "";
    }

    /**
     * When unbound the error flag is not cleared, and nothing tells the caller.
     */
    public void resetIsInError()
    {
    	if((conn_ != null) && (remoteService_ != null))
    	{
    		try
    		{
				remoteService_.resetIsInError_();
    		}
    		catch(Exception ex)
    		{
				ex.printStackTrace();
    		}
    	}
    }

    public int getCheapSoundFileNumFrames()
    {
    	if((conn_ != null) && (remoteService_ != null))
    	{
    		try
    		{
				return remoteService_.getCheapSoundFileNumFrames_();
    		}
    		catch(Exception ex)
    		{
				ex.printStackTrace();
    		}
    	}
    	// The frame count and frame index are 0 when unbound, so range loops over frames run zero
    	// times.
    	return 0;
    }

    public int getCheapSoundFileFrameIndex()
    {
    	if((conn_ != null) && (remoteService_ != null))
    	{
    		try
    		{
				return remoteService_.getCheapSoundFileFrameIndex_();
    		}
    		catch(Exception ex)
    		{
				ex.printStackTrace();
    		}
    	}
    	return 0;
    }

    public boolean getCheapSoundFileIsVirtual()
    {
    	if((conn_ != null) && (remoteService_ != null))
    	{
    		try
    		{
				return remoteService_.getCheapSoundFileIsVirtual_();
    		}
    		catch(Exception ex)
    		{
				ex.printStackTrace();
    		}
    	}
    	// This falls back to true, unlike the neighbouring create flag, which falls back to false.
    	return true;
    }
    
    public boolean getCheapSoundFileIsCreate()
    {
    	if((conn_ != null) && (remoteService_ != null))
    	{
    		try
    		{
				return remoteService_.getCheapSoundFileIsCreate_();
    		}
    		catch(Exception ex)
    		{
				ex.printStackTrace();
    		}
    	}
    	return false;
    }

    public int[] getCheapSoundFileFrameGains(int begin, int end)
    {
    	if((conn_ != null) && (remoteService_ != null))
    	{
    		try
    		{
				return remoteService_.getCheapSoundFileFrameGains_(begin, end);
    		}
    		catch(Exception ex)
    		{
				ex.printStackTrace();
    		}
    	}
    	// An empty array rather than null is returned, so callers can iterate without a null
    	// check.
    	return new int[0];
    }

	/**
	 * The lyrics calls use the same bound guard and exception handling as the methods above.
	 */
	public void lyricsAdd(Sentence sentence)
	{
		if ((conn_ != null) && (remoteService_ != null)) {
			try {
				remoteService_.lyricsAdd_(sentence);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	public void lyricsRemove(Sentence sentence)
	{
		if ((conn_ != null) && (remoteService_ != null)) {
			try {
				remoteService_.lyricsRemove_(sentence);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Every display attribute is sent in one call, so a partial edit still resends all of them.
	 */
	public void lyricsEdit(Sentence sentence, String content, long fromTime, double percentY, boolean isMovable, int txtColor, int txtBgColor)
	{
		if ((conn_ != null) && (remoteService_ != null)) {
			try {
				remoteService_.lyricsEdit_(sentence, content, fromTime, percentY, isMovable, txtColor, txtBgColor);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	public void lyricsMove(Sentence sentence, long fromTime, double percentY)
	{
		if ((conn_ != null) && (remoteService_ != null)) {
			try {
				remoteService_.lyricsMove_(sentence, fromTime, percentY);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	public List<Sentence> lyricsGet(long msBegin, long msEnd)
	{
		if ((conn_ != null) && (remoteService_ != null)) {
			try {
				return remoteService_.lyricsGet_(msBegin, msEnd);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		// An empty, mutable list is returned when unbound or on failure.
		return new ArrayList<Sentence>();
	}

	/**
	 * This overload calls lyricGet_ on the remote and falls back to a default-constructed Sentence
	 * rather than null.
	 */
	public Sentence lyricsGet(Sentence sentence)
	{
		if ((conn_ != null) && (remoteService_ != null)) {
			try {
				return remoteService_.lyricGet_(sentence);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return new Sentence();
	}

	public Sentence findNextSentence(long msTime)
	{
		if ((conn_ != null) && (remoteService_ != null)) {
			try {
				return remoteService_.findNextSentence_(msTime);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		// Unlike lyricsGet, this returns null when unbound or on failure, so callers must check
		// for null.
		return null;
	}

	public Sentence findPreviousSentence(long msTime)
	{
		if ((conn_ != null) && (remoteService_ != null)) {
			try {
				return remoteService_.findPreviousSentence_(msTime);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		// This has the same null fallback as findNextSentence.
		return null;
	}
	
    /**
     * Nothing at all happens when unbound, and the preference below is not written either.
     */
    public void initPlayFile(String newFileNameToPlay)
    {
    	if((conn_ != null) && (remoteService_ != null))
    	{
    		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(myApp_);       		
	        // commit() writes the preference before the service is asked to act, and the stored
	        // name stays even if the remote call then fails.
	        sharedPref.edit().putString("lastfile", newFileNameToPlay).commit();
    		// Position 0L makes the service prepare the file from its start.
    		Intent intent = createServiceIntentPlayParams(myApp_, newFileNameToPlay, 0L);
			try
			{
				remoteService_.initPlayFile_(intent);
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
    	}
    }
    
    public void startPlayFile(String newFileNameToPlay, long ms)
    {
    	if((conn_ != null) && (remoteService_ != null))
    	{
    		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(myApp_);       		
	        // The same ordering as initPlayFile applies, but with the caller's start position in
	        // milliseconds.
	        sharedPref.edit().putString("lastfile", newFileNameToPlay).commit();
    		Intent intent = createServiceIntentPlayParams(myApp_, newFileNameToPlay, ms);
			try
			{
				remoteService_.startPlayFile_(intent);
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
    	}
    }
    
    public void startRecordFile(String folder)
    {
    	if((conn_ != null) && (remoteService_ != null))
    	{
    		// The encoding preference is read here for the file name. The record builder reads it
    		// again for the extra, so both see the same stored value.
    		final int iCodec = AudioConstant.getPrefInt(myApp_, "pref_encoding", 1);
			// The name is the folder, a slash, then AudioConstant's generated name. For example,
			// folder "/sdcard/Rec" yields "/sdcard/Rec/" followed by that name.
			final String newFileNameToRecord = folder + "/" + AudioConstant.getNewRecordingName(myApp_, iCodec);
    		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(myApp_);       		
	        sharedPref.edit().putString("lastfile", newFileNameToRecord).commit();
    		Intent intent = createServiceIntentRecordParams(myApp_, newFileNameToRecord);
			try
			{
				remoteService_.startRecordFile_(intent);
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
    	}
    }
    
	public void startConvertFile(String newFileNameToConvert, String newFileNameConverted, 
			int convFrequence, int convConfiguration, int convBitrate, int convQuality, 
			boolean convDelete)
    {
    	if((conn_ != null) && (remoteService_ != null))
    	{
    		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(myApp_);       		
	        // The converted output name, not the input, is stored as "lastfile".
	        sharedPref.edit().putString("lastfile", newFileNameConverted).commit();
    		Intent intent = createServiceIntentConvertParams(myApp_, newFileNameToConvert, newFileNameConverted, 
    				convFrequence, convConfiguration, convBitrate, convQuality, convDelete);
			try
			{
				remoteService_.startConvertFile_(intent);
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
    	}
    }

	public void startEditFileCutOrCrop(String newFileNameToEdit, String newFileNameEdited, 
			long startMs, long endMs, int editMode, int editFrequence, int editConfiguration, 
			int editBitrate, int editQuality, boolean editDelete)
    {
    	if((conn_ != null) && (remoteService_ != null))
    	{
    	    SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(myApp_);       		
	        // Cut or crop stores the edited output name, and the request goes through the same
	        // remote startEditFile_ as concat or merge.
	        sharedPref.edit().putString("lastfile", newFileNameEdited).commit();
    		Intent intent = createServiceIntentEditParamsCutOrCrop(myApp_, newFileNameToEdit, newFileNameEdited, 
    				startMs, endMs, editMode, editFrequence, editConfiguration, editBitrate, editQuality, editDelete);
			try
			{
				remoteService_.startEditFile_(intent);
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
    	}
    }

	public void startEditFileConcatOrMerge(String[] newFileNameToEdit, String newFileNameEdited, 
			int editMode, int editFrequence, int editConfiguration, 
			int editBitrate, int editQuality, boolean editDelete)
    {
    	if((conn_ != null) && (remoteService_ != null))
    	{
    	    SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(myApp_);       		
	        // Concat or merge differs from cut or crop only in the intent's extras, which carry
	        // the input array and no time bounds.
	        sharedPref.edit().putString("lastfile", newFileNameEdited).commit();
    		Intent intent = createServiceIntentEditParamsConcatOrMerge(myApp_, newFileNameToEdit, newFileNameEdited, 
    				editMode, editFrequence, editConfiguration, editBitrate, editQuality, editDelete);
			try
			{
				remoteService_.startEditFile_(intent);
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
    	}
    }

    public void startPreviewFile(String folder)
    {
    	if((conn_ != null) && (remoteService_ != null))
    	{
    		// The preview always uses the fixed base name "preview" plus the suffix getEncoding
    		// returns for the stored encoding. For example, folder "/x" gives "/x/preview."
    		// followed by that suffix.
    		final String newFileNameToPreview = folder + "/preview." + AudioConstant.getEncoding(AudioConstant.getPrefInt(myApp_, "pref_encoding", 1));
    		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(myApp_);       		
	        sharedPref.edit().putString("lastfile", newFileNameToPreview).commit();
    		// The preview reuses the record builder, so it gets the same source, gain and effect
    		// settings as a real recording.
    		Intent intent = createServiceIntentRecordParams(myApp_, newFileNameToPreview);
			try
			{
				remoteService_.startPreviewFile_(intent);
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
    	}
    }
        
    /**
     * The position in milliseconds is forwarded unchanged.
     */
    public void setPlayingPosition2(long nbMs)
    {
    	if((conn_ != null) && (remoteService_ != null))
    	{
    		try
    		{
    			remoteService_.setPlayingPosition2_(nbMs);
    		}
    		catch(Exception ex)
    		{
				ex.printStackTrace();
    		}
    	}
    }

    /**
     * Toggling inverts the service's pause state, while setPauseFile below sets it explicitly.
     */
    public void togglePauseFile()
    {
    	if((conn_ != null) && (remoteService_ != null))
    	{
    		try
    		{
    			remoteService_.togglePauseFile_();
    		}
    		catch(Exception ex)
    		{
				ex.printStackTrace();
    		}
    	}
    }

    public void setPauseFile(boolean b)
    {
    	if((conn_ != null) && (remoteService_ != null))
    	{
    		try
    		{
    			remoteService_.setPauseFile_(b);
    		}
    		catch(Exception ex)
    		{
				ex.printStackTrace();
    		}
    	}
    }
    
    public void stopFile()
    {
    	if((conn_ != null) && (remoteService_ != null))
    	{
    		try
    		{
    			remoteService_.stopFile_();
    		}
    		catch(Exception ex)
    		{
				ex.printStackTrace();
    		}
    	}
    }

    /**
     * The split request is forwarded with no arguments, so the service decides where to split.
     */
    public void splitFile()
    {
    	if((conn_ != null) && (remoteService_ != null))
    	{
    		try
    		{
    			remoteService_.splitFile_();
    		}
    		catch(Exception ex)
    		{
				ex.printStackTrace();
    		}
    	}
    }

    /**
     * The end-request flag is forwarded as given, and nothing is returned to the caller.
     */
    public void setRequestEnd(boolean bEnd)
    {
    	if((conn_ != null) && (remoteService_ != null))
    	{
    		try
    		{
    			remoteService_.setRequestEnd_(bEnd);
    		}
    		catch(Exception ex)
    		{
				ex.printStackTrace();
    		}
    	}
    }
    
	/**
	 * The purchase check runs only when bound, and no result comes back through this method.
	 */
	public void CheckInAppPurchase()
	{
    	if((conn_ != null) && (remoteService_ != null))
    	{
    		try
    		{
    			remoteService_.CheckInAppPurchase_();
    		}
    		catch(Exception ex)
    		{
				ex.printStackTrace();
    		}
    	}				
	}
}
