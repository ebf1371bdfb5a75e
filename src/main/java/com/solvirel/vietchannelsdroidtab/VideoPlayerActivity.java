/*
 * Plays one selected stream in a VideoView, chosen by flags and indices held in GlobalSettings: a
 * VOD item, a searched VOD item, a DVR recording or a live channel. configurePlayer picks the main
 * stream and, for DVR items and channels, an optional pre-roll ad that plays first. When an ad
 * ends by completion, error or skip, onPlaybackInterrupted hands over to the main stream, and when
 * the main stream ends the activity finishes. A CurrentPlaybackTimeFetcher posted on a Handler
 * polls the position every 500 ms while the user is on the player; it hides the buffering bar,
 * starts a mid-roll ad and counts down the skip label. Positions are kept in static fields in
 * milliseconds, so a main stream reloaded after a mid-roll can seek back to where the ad cut in.
 */
package com.solvirel.vietchannelsdroidtab;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.solvirel.vietchannelsdroidtab.dto.ChannelDTO;
import com.solvirel.vietchannelsdroidtab.dto.DVRDTO;
import com.solvirel.vietchannelsdroidtab.dto.VODItemDTO;
import com.solvirel.vietchannelsdroidtab.util.Dialogs;
import com.solvirel.vietchannelsdroidtab.util.GlobalSettings;

import java.util.ArrayList;

public class VideoPlayerActivity extends Activity implements IErrorHandler,
		MediaPlayer.OnCompletionListener,MediaPlayer.OnPreparedListener,MediaPlayer.OnErrorListener,
		MediaPlayer.OnInfoListener,MediaPlayer.OnVideoSizeChangedListener
{
	private VideoView videoPlayer;
	/**
	 * Position in milliseconds, snapshotted each time the buffering bar is shown; the poller hides
	 * the bar once it reads a different position. Saved and restored under the key "position".
	 */
	public static int stopPosition;
	/**
	 * Last polled playback position in milliseconds. When a non-live stream is reloaded,
	 * onPrepared and onInfo use it as the seek target.
	 */
	public static int currentPosition;
	/**
	 * Main-stream position in milliseconds at which a mid-roll began; copied back into
	 * currentPosition when the mid-roll ends.
	 */
	public static int dvrInterruptedPosition;

	private MediaPlayer mediaPlayer;
	private Handler handlerCurrentPlaybackTimeFetcher;
	private CurrentPlaybackTimeFetcher runnableCurrPlaybckTimeFetcher;
	private AudioManager am;
	private ProgressBar bufferProgBar;
	private boolean mVideoSizeIsSet = false;
	private boolean mMediaPlayerIsPrepared = false;
	/**
	 * Set in onStart and cleared at the end of onResume, so onResume can tell a plain pause/resume
	 * from a restart.
	 */
	private static boolean isStarted;
	private static boolean isStopped;	
	private static String tagAppClass="VideoPlayerActivity";
	private ChannelDTO currChannel;
	private DVRDTO currDvrItem;
	private ArrayList<ChannelDTO> channelsList;
	private VODItemDTO currVODItem;
	/**
	 * path is the URI now loaded; each ad path and actualStreamPath is compared with it, ignoring
	 * case, to tell which stream has ended.
	 */
	private String actualStreamPath,preRollStreamPath,midRollStreamPath,path;
	/**
	 * Seconds of ad playback before skipping is allowed; it holds the pre-roll delay first and may
	 * be replaced by the mid-roll delay.
	 */
	private int skipAfterSeconds;
	private int midRollStartTimeSeconds;
	private Button btnSkipAdd;
	
	/**
	 * Three slots each, filled in order 1, 2, 3 by configurePlayer for DVR items and channels;
	 * entries may be null.
	 */
	private ArrayList<String> preRollStreamPaths;
	private ArrayList<String> midRollStreamPaths;
	
	private boolean isPreRollSkipable;
	private boolean isMidRollSkipable;	
	/**
	 * True while a pre-roll or mid-roll is loaded; it enables the skip countdown and keeps the
	 * poller from starting another mid-roll.
	 */
	private boolean isPlayingAd;
	private boolean isLive;
	/**
	 * Gates the poller's reposting and the audio focus listener; it is cleared on pause, on error,
	 * on Back and on destroy.
	 */
	private boolean isUserOnPlayer;
	private View viewContainerSkipAdd,viewSkipAdd;
	private TextView textViewSkipAddAfter;
	/**
	 * Static and advanced for every ad slot tried, so ad choices rotate through the three slots
	 * across launches of the activity.
	 */
	private static int launchCounter;
	/**
	 * Static and starting true; show and hide change visibility only when this flag changes.
	 */
	private static boolean isShowingProgressBar=true;
	private AudioFocusChangedHandler audioFocusChangeHandler;
	
	private MediaController mcontroller;
	private boolean isPreRoll,isMidRoll;	
	private Button mRewButton;
	private Button mPauseButton;
	private Button mFfwdButton;
	private boolean isShowingPBar;
	private Handler autoPlayBarHider=new Handler();	
	
	
    @Override
	public void onCreate(Bundle savedInstanceState)
	{
    	Log.i(tagAppClass, "onCreate():: Called");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_player_activity);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);  
		isLive=false;
		isUserOnPlayer=true;
		GlobalSettings.setScreenLevel(5);

		isShowingPBar=false;		
		channelsList=GlobalSettings.getArrayActiveChannelsList();     
		videoPlayer = (VideoView)findViewById(R.id.player);
		
		bufferProgBar=(ProgressBar)findViewById(R.id.progressBar1);    
		viewContainerSkipAdd=findViewById(R.id.ContainerSkipAdd);
		viewSkipAdd=findViewById(R.id.viewSkipAdd);
		textViewSkipAddAfter=(TextView)findViewById(R.id.textSkipAddAfter);
		audioFocusChangeHandler=new AudioFocusChangedHandler();
		showBufferProgressBar();

		// Registered before configurePlayer loads a URI; the error, completion and info listeners
		// are registered there.
		videoPlayer.setOnPreparedListener(this);
		isStopped=false;
		
		preRollStreamPaths=new ArrayList<String>();
		midRollStreamPaths=new ArrayList<String>();
		// The poller is created here but first posted in onResume.
		handlerCurrentPlaybackTimeFetcher = new Handler();
		runnableCurrPlaybckTimeFetcher = new CurrentPlaybackTimeFetcher();
		currentPosition=0;
		dvrInterruptedPosition=0;
		// configurePlayer adds to the ad path lists, so they must be created first.
		configurePlayer();
		Log.i(tagAppClass, "onCreate():: Exiting");
	}

    /**
     * Skips the running ad once at least skipAfterSeconds whole seconds of it have played, by
     * treating it as finished. Example: with skipAfterSeconds 5, a currentPosition of 4999 gives 4
     * and nothing happens; 5000 ends the ad. The view is not read, and onKeyDown passes null.
     */
    public void onBtnClickSkipAdv(View v)
    {
    	Log.i(tagAppClass,"onBtnClickSkipAdv:: Called with (currentPosition / 1000) "+(currentPosition/1000)+" "+
    	"skipAfterSeconds "+skipAfterSeconds);
    	if(isPlayingAd && (currentPosition/1000)>=skipAfterSeconds)
    	{
    		Log.i(tagAppClass, "onBtnClickSkipAdv():: IS PREROLL/MIDROLL so Just starting actual Video... ");
    		isPlayingAd=false;
    		onPlaybackInterrupted();
    	}
    	Log.i(tagAppClass, "onBtnClickSkipAdv():: Exiting");
    }

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) 
	{
		Log.i(tagAppClass, "onError():: Called what "+what+" extra "+extra);	
		// This value is treated as non-fatal and playback goes on.
		if(what == Integer.MIN_VALUE)
		{
			Log.i(tagAppClass, "onError():: ERROR ABOUT IO DELAY I GUESS, CONTINUE PLAYING");
			return true;
		}		
		
		if(isPreRoll||isMidRoll)
		{
			Log.i(tagAppClass, "onError():: IS PREROLL ");
			// An error in the main stream is fatal. An error in a pre-roll or mid-roll ad ends it
			// as if it had finished, so playback goes on in the main stream.
			if(path.equalsIgnoreCase(actualStreamPath))
			{
				Log.i(tagAppClass, "onCompletion():: PLAYING ACTUAL STREAM SO NEED TO SHOW ERROR ");
				// Stops the poller from reposting and makes audio focus changes ignored while the
				// dialog is up.
				isUserOnPlayer=false;				
				showErrorDialog("", "", "", null, this);
			}
			else
			{
				Log.i(tagAppClass, "onError():: IS PREROLL/MIDROLL so Just starting actual Video... ");
				isPlayingAd=false;
				onPlaybackInterrupted();
			}
		}
		else
		{
			Log.i(tagAppClass, "onError():: NO PREROLL JUST SHOW ERROR");
			isUserOnPlayer=false;
			showErrorDialog("", "", "", null, this);
		}
		// Returning true tells VideoView the error is handled, so it shows no dialog of its own.
		return true;
	}

	/**
	 * Reloads the main stream, which onPrepared starts. With isInMidRoll true, currentPosition is
	 * kept so a non-live stream seeks back to it; otherwise it starts from zero.
	 */
	private void startActualStreamPlayback(boolean isInMidRoll)
	{
		Log.i(tagAppClass, "startActualStreamPlayback():: Called ");
		path=actualStreamPath;
		// Stops the ad player before the new URI is set.
		videoPlayer.stopPlayback();
		videoPlayer.setVideoURI(Uri.parse(path));
		showBufferProgressBar();
		if(!isInMidRoll)
			currentPosition=0;
		Log.i(tagAppClass, "startActualStreamPlayback():: Exiting ");
	}

	/**
	 * Loads whatever path holds (the mid-roll) from zero, so the skip countdown counts from the
	 * start of this ad.
	 */
	private void startSetStreamPlayback()
	{
		Log.i(tagAppClass, "startSetStreamPlayback():: Called with Path"+path);		
		videoPlayer.stopPlayback();
		currentPosition=0;
		videoPlayer.setVideoURI(Uri.parse(path));
		showBufferProgressBar();
		Log.i(tagAppClass, "startSetStreamPlayback():: Exiting ");
	}

	/**
	 * Replaces skipAfterSeconds with the mid-roll delay of the current DVR item or channel, but
	 * only when its mid-roll skippable value equals "true" ignoring case. A delay that fails to
	 * parse leaves skipAfterSeconds unchanged, which is 0 right after a pre-roll.
	 */
	private void setMidRollSkipAfterSeconds()
	{
		Log.i(tagAppClass, "setMidRollSkipAfterSeconds():: Called");
		if(GlobalSettings.isPlayingDVR())
		{
			Log.i(tagAppClass, "setMidRollSkipAfterSeconds():: DVR_LISTING_SCREEN ");
			if(currDvrItem.getIsAdMidRollSkipable().compareToIgnoreCase("true")==0)
			{
				try
				{
					skipAfterSeconds=Integer.parseInt(currDvrItem.getSkipMidRollAfterSecs());
				}
				catch(Exception e)
				{					
				}
			}
		}
		else
		{
			Log.i(tagAppClass, "setMidRollSkipAfterSeconds():: CHANNELS_LISTING_SCREEN ");
			if(currChannel.getIsAdMidRollSkipable().compareToIgnoreCase("true")==0)
			{
				try
				{
					skipAfterSeconds=Integer.parseInt(currChannel.getSkipMidRollAfterSecs());
				}
				catch(Exception e)
				{					
				}
			}
		}
		Log.i(tagAppClass, "setMidRollSkipAfterSeconds():: Exiting ");
	}

	/**
	 * Handles the end of the current stream, whether it came from completion, an ad error or a
	 * skip. An ad ends by moving to the main stream; the activity finishes when the main stream
	 * ends or when no ads were configured.
	 */
	private void onPlaybackInterrupted()
	{
		Log.i(tagAppClass, "onPlaybackInterrupted():: Called isMidRoll "+isMidRoll+" isPreRoll "+isPreRoll);
		if(isPreRoll||isMidRoll)		
		{
			Log.i(tagAppClass, "onCompletion():: IS PREROLL ");		
			// Which ad has ended is judged by comparing path with each stream path, ignoring case.
			// The pre-roll path is cleared once it has played, so a mid-roll on the same path
			// counts as the mid-roll.
			if(path.equalsIgnoreCase(preRollStreamPath))
			{
				isPlayingAd=false;
				Log.i(tagAppClass, "onPlaybackInterrupted():: Finished PLAYING PREROLL ");
				hideSkipAddView();
				startActualStreamPlayback(false);
				preRollStreamPath=null;
				// Reset first, so a mid-roll whose delay is missing or unparseable can be skipped
				// at once.
				skipAfterSeconds=0;
				setMidRollSkipAfterSeconds();
			}
			else if(path.equalsIgnoreCase(midRollStreamPath))
			{
				Log.i(tagAppClass, "onPlaybackInterrupted():: Finished PLAYING MIDROLL ");
				isPlayingAd=false;
				// Cleared so the poller never starts another mid-roll in this activity.
				isMidRoll=false;
				hideSkipAddView();
				// Restores the interrupted main-stream position; startActualStreamPlayback(true)
				// keeps it, and onPrepared or onInfo seeks to it unless the stream is live.
				currentPosition=dvrInterruptedPosition;
				startActualStreamPlayback(true);
			}
			else if(path.equalsIgnoreCase(actualStreamPath))
			{
				Log.i(tagAppClass, "onPlaybackInterrupted():: Finishing VideoPlayerActivity ");
				finish();
			}
		}
		else
		{
			Log.i(tagAppClass, "onPlaybackInterrupted():: Finishing VideoPlayerActivity ");
			finish();
		}	
		Log.i(tagAppClass, "onPlaybackInterrupted():: Exiting ");
	}

	@Override
	public void onCompletion(MediaPlayer mp)
	{
		Log.i(tagAppClass, "onCompletion():: Called ");
		onPlaybackInterrupted();
	}

	/**
	 * Shows the skip box with the full delay, and the poller then counts it down. Example: a delay
	 * of 5 shows "Skip Ad in 5 secs", while a delay of 0 shows the activated "Skip Ad >" at once.
	 */
	private void showSkipAddView()
	{
		Log.i(tagAppClass, "showSkipAddView():: Called ");
		int remainingSecs=skipAfterSeconds;
		if(remainingSecs==0)
		{
			viewSkipAdd.setBackgroundResource(R.drawable.skip_ad_view_activated);
			textViewSkipAddAfter.setText("Skip Ad >");
		}
		else
		{
			viewSkipAdd.setBackgroundResource(R.drawable.skip_ad_view);
			textViewSkipAddAfter.setTypeface(null, Typeface.NORMAL);
			textViewSkipAddAfter.setText("Skip Ad in "+String.valueOf(remainingSecs)+(remainingSecs>1?" secs":"sec"));
		}
		viewContainerSkipAdd.bringToFront();        
		viewContainerSkipAdd.setVisibility(View.VISIBLE);
		// Focus goes to the skip box so D-pad input lands on it.
		viewSkipAdd.requestFocus();
		Log.i(tagAppClass, "showSkipAddView():: Exiting ");
	}

	private void hideSkipAddView()
	{
	    viewContainerSkipAdd.setVisibility(View.INVISIBLE);    
	    viewSkipAdd.clearFocus();
	}

	/**
	 * Chooses the stream from GlobalSettings, checking VOD, searched VOD, DVR and live channel in
	 * that order, and the first true flag wins. VOD items play with a MediaController and no ads.
	 * DVR items and channels load their ad slots, ad flags, skip delay and mid-roll start. It then
	 * sets path to a pre-roll or to the main stream and registers the remaining listeners.
	 */
	private void configurePlayer() 
	{		
		int selectedChannelIndex=GlobalSettings.getSelectedChannel();
		int selectedChannelDVRItem=GlobalSettings.getSelectedDVRItem();
		int selectedVODCategoryIndex=GlobalSettings.getSelectedVODCategory();
		int selectedVODItemIndex=GlobalSettings.getSelectedSearchedVODItem();
		int selectedVODItemIndexForVODCategory=GlobalSettings.getSelectedVODItem();

		Log.i("VideoPlayerActivity","::configurePlayer() selectedChannelIndex "+selectedChannelIndex+
				" selectedChannelDVRItem "+selectedChannelDVRItem+" selectedVODCategoryIndex "+selectedVODCategoryIndex+
				" selectedVodItemIndexForVODCategory "+selectedVODItemIndexForVODCategory+
				" selectedSearchedVODItemIndex "+selectedVODItemIndex);
		// Hidden first; it comes back only if a skippable pre-roll is chosen below.
		hideSkipAddView();
		
		if(GlobalSettings.isIsPlayingVOD())
		{
			Log.i(tagAppClass, "configurePlayer():: VOD_LISTING_SCREEN ");
			currVODItem=GlobalSettings.getArrayVODCategoriesList().get(selectedVODCategoryIndex).getVodItemsList().get(selectedVODItemIndexForVODCategory);		
			if(currVODItem!=null)
			{
				actualStreamPath=currVODItem.getHlsStreamURL();					
				isLive=false;
				isPreRoll=false;
				isMidRoll=false;
				isPlayingAd=false;			
				MediaController mediaController = new MediaController(this);
				videoPlayer.setMediaController(mediaController);
				mediaController.setAnchorView(videoPlayer);                
                
				Log.i(tagAppClass, "configurePlayer():: VOD_LISTING_SCREEN Configured AND StreamPath "+actualStreamPath);
			}
		}
		else if(GlobalSettings.isIsPlayingSearchedVODItem())
		{
			Log.i(tagAppClass, "configurePlayer():: SEARCHED_VOD_LISTING_SCREEN ");
			currVODItem=GlobalSettings.getArraySearchedVODItemsList().get(selectedVODItemIndex);		
			if(currVODItem!=null)
			{
				actualStreamPath=currVODItem.getHlsStreamURL();					
				isLive=false;
				isPreRoll=false;
				isMidRoll=false;
				isPlayingAd=false;			
				MediaController mediaController = new MediaController(this);
				videoPlayer.setMediaController(mediaController);
				mediaController.setAnchorView(videoPlayer);
				Log.i(tagAppClass, "configurePlayer():: SEARCHED_VOD_LISTING_SCREEN Configured AND StreamPath "+actualStreamPath);
			}
		}
		else if(GlobalSettings.isPlayingDVR())
		{
			Log.i(tagAppClass, "configurePlayer():: DVR_LISTING_SCREEN ");
			currChannel=GlobalSettings.getArrayActiveChannelsList().get(selectedChannelIndex);
			currDvrItem=currChannel.getDvrList().get(selectedChannelDVRItem);			
			if(currDvrItem!=null)
			{
				actualStreamPath=currDvrItem.getDvrHLSStreamURL();	
				
				preRollStreamPaths.add(currDvrItem.getPrerollPath1());
				preRollStreamPaths.add(currDvrItem.getPrerollPath2());
				preRollStreamPaths.add(currDvrItem.getPrerollPath3());
				midRollStreamPaths.add(currDvrItem.getMidrollPath1());
				midRollStreamPaths.add(currDvrItem.getMidrollPath2());
				midRollStreamPaths.add(currDvrItem.getMidrollPath3());					

				isPreRoll=Boolean.parseBoolean(currDvrItem.getIsPreroll());
				isMidRoll=Boolean.parseBoolean(currDvrItem.getIsMidroll());
				isPreRollSkipable=Boolean.parseBoolean(currDvrItem.getIsAdPreRollSkipable());
				isMidRollSkipable=Boolean.parseBoolean(currDvrItem.getIsAdMidRollSkipable());
				// A missing or non-numeric delay falls back to 0, which makes the ad skippable at
				// once.
				try
				{
					skipAfterSeconds=Integer.parseInt(currDvrItem.getSkipPreRollAfterSecs());
				}
				catch(Exception e)
				{
					skipAfterSeconds=0;
				}
				try
				{  
					// A start of 0 makes the mid-roll fire in the first two seconds of playback.
					midRollStartTimeSeconds=Integer.parseInt(currDvrItem.getShowMidRollAfterSecs());
				} 
				catch(Exception e) 
				{
					midRollStartTimeSeconds=0;
				}

				// A DVR entry with id "LIVE" is handled as live: it gets no MediaController and no
				// seek on reload.
				if(currDvrItem.getDvrId().equalsIgnoreCase("LIVE"))
				{
                    videoPlayer.setMediaController(null); 				    
					isLive=true;
				} 
				else
				{	
				    MediaController mediaController = new MediaController(this);
				    videoPlayer.setMediaController(mediaController);
				    mediaController.setAnchorView(videoPlayer);                    
				}
			}
		}
		else
		{
			Log.i(tagAppClass, "configurePlayer():: CHANNELS_LISTING_SCREEN ");
			currChannel=channelsList.get(selectedChannelIndex);			
			if(currChannel!=null)
			{
				actualStreamPath=currChannel.getChannelHLSStreamURL();
				preRollStreamPaths.add(currChannel.getPrerollPath1());
				preRollStreamPaths.add(currChannel.getPrerollPath2());
				preRollStreamPaths.add(currChannel.getPrerollPath3());
				midRollStreamPaths.add(currChannel.getMidrollPath1());
				midRollStreamPaths.add(currChannel.getMidrollPath2());
				midRollStreamPaths.add(currChannel.getMidrollPath3());					
				isPreRoll=Boolean.parseBoolean(currChannel.getIsPreroll());
				isMidRoll=Boolean.parseBoolean(currChannel.getIsMidroll());
				isPreRollSkipable=Boolean.parseBoolean(currChannel.getIsAdPreRollSkipable());
				isMidRollSkipable=Boolean.parseBoolean(currChannel.getIsAdMidRollSkipable());
				Log.i(tagAppClass, "configurePlayer():: currChannel.getSkipPreRollAfterSecs() "+currChannel.getSkipPreRollAfterSecs());
				try
				{ 
					skipAfterSeconds=Integer.parseInt(currChannel.getSkipPreRollAfterSecs());
				}
				catch(Exception e)
				{
					Log.i(tagAppClass, "configurePlayer():: Caught Exception while Setting PreRoll Skip time...");
					skipAfterSeconds=0;
				}
				try
				{  
					midRollStartTimeSeconds=Integer.parseInt(currChannel.getShowMidRollAfterSecs());
				} 
				catch(Exception e) 
				{
					midRollStartTimeSeconds=0;
				}					
			}
			// Channels are always live, so they get no MediaController and no seek on reload.
			videoPlayer.setMediaController(null); 
			isLive=true;
		}
		Log.i(tagAppClass, "configurePlayer():: isPreRoll "+isPreRoll+" isMidRoll "+isMidRoll+		
		" skipAfterSeconds "+skipAfterSeconds);				
		Log.i(tagAppClass, "configurePlayer():: preRollStreamPaths "+preRollStreamPaths);
		Log.i(tagAppClass, "configurePlayer():: midRollStreamPaths "+midRollStreamPaths);
		
		if(isPreRoll)
		{
			isPlayingAd=true;
			int attempts=0;
			// Rotate through the pre-roll slots, skipping empty or too short paths
			do
			{
				// launchCounter is incremented before the modulo. A counter of 4 tries slot 2,
				// then 0, 1 and 2 again; at most four tries are made, and if all of them fail the
				// last path tried is kept.
				preRollStreamPath=preRollStreamPaths.get(++launchCounter%3);				
			}
			while((preRollStreamPath==null || preRollStreamPath.length()<7) && ++attempts<=3);
			
			path=preRollStreamPath;
			// The skip box is shown only for a skippable pre-roll; otherwise the countdown still
			// runs but stays hidden.
			if(isPreRollSkipable)
				showSkipAddView();
		}
		else
		{
			path=actualStreamPath;
		}
		// setVideoURI starts preparation, and onPrepared then starts playback.
		videoPlayer.setVideoURI(Uri.parse(path));
		videoPlayer.setOnErrorListener(this);
		videoPlayer.setOnCompletionListener(this);
		videoPlayer.setOnInfoListener(this);
		Log.i(tagAppClass, "configurePlayer():: Exiting...");
	}
	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra)
	{
		Log.i(tagAppClass, "onInfo():: Called with "+what+" "+extra);
		switch(what)
		{
		case MediaPlayer.MEDIA_INFO_BUFFERING_START:
			Log.i(tagAppClass, "onInfo()::MEDIA_INFO_BUFFERING_START and stopPosition "+stopPosition);
			// Also snapshots stopPosition, so the poller hides the bar only after playback moves
			// again.
			showBufferProgressBar();
			break;
		case MediaPlayer.MEDIA_INFO_BUFFERING_END:
			Log.i(tagAppClass, "onInfo()::MEDIA_INFO_BUFFERING_END");
			// Only fills the bar; hiding is left to the poller, which waits until the position
			// actually changes.
			bufferProgBar.setProgress(100);
			break;
		case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
			Log.i(tagAppClass, "onInfo()::MEDIA_INFO_VIDEO_RENDERING_START and stopPosition "+stopPosition+" currentPosition "+currentPosition);
			// Seeks again when rendering starts on a reloaded non-live stream, in addition to the
			// seek in onPrepared.
			if(currentPosition>0 && !isLive)
			{
				Log.i(tagAppClass, "onInfo():: SEEKING TO "+currentPosition);
				videoPlayer.seekTo(currentPosition);
			}
			break;
		default:
			break;
		}
		return true;
	}	
	/**
	 * Show Error Dialog and Display user Message whenever an error occurs
	 */
	@Override
	public void showErrorDialog(String title, String message, String buttonText, final DialogInterface.OnClickListener listener, Context ctx)
	{
		Log.i("VideoPlayerActivity::showErrorDialog()"," showing Error Dialog");
		// The arguments are not used; the text is fixed, and OK finishes the activity through
		// ServerConnectionDialogListener.
		Dialogs.errorDialogOneButton("Playback Issues", "Check your Internet connection or streaming is offline.", "OK", new ServerConnectionDialogListener(), ctx).show();
	}

	/**
	 * Finishes the activity when the error dialog's button is pressed.
	 */
	private class ServerConnectionDialogListener implements DialogInterface.OnClickListener
	{
		@Override
		public void onClick(DialogInterface dialog, int which) 
		{
			Log.i("VideoPlayerActivity:ServerConnectionDialogListener::onClick()"," Exiting App...");
			finish();
		}				
	}
	/**
	 * Show Success Message on Success execution of some functionality
	 */
	public void successMessage(String successMsg)
	{
		// Only logs the message.
		Log.i(tagAppClass, "successMessage():: Called with message "+successMsg);
	}

	@Override
	public void onBackPressed() 
	{
		Log.i(tagAppClass, "onBackPressed():: Called");
		super.onBackPressed();
		Log.i(tagAppClass, "onBackPressed():: Exiting");
	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) 
    {
    	Log.i(tagAppClass, "onKeyDown():: Called with "+keyCode);
    	// During an ad that shows the skip button, Enter or D-pad centre acts as that button, with
    	// the same time check.
    	if((keyCode==KeyEvent.KEYCODE_ENTER||keyCode==KeyEvent.KEYCODE_DPAD_CENTER) && isPlayingAd
    			&& viewContainerSkipAdd.getVisibility()==View.VISIBLE)
    	{
    		Log.i(tagAppClass, "onKeyDown():: Handling KEYCODE_ENTER||KEYCODE_DPAD_CENTER");  
    		onBtnClickSkipAdv(null);
    	}    	
    	else if (keyCode == KeyEvent.KEYCODE_BACK) 
    	{  
    		Log.i(tagAppClass, "onKeyDown():: Handling KEY_CODE_BACK");    		
    		// While isShowingPBar is set, Back only clears it and cancels pending autoPlayBarHider
    		// callbacks, consuming the key.
    		if(isShowingPBar)
    		{
    			isShowingPBar=false;
    			autoPlayBarHider.removeCallbacksAndMessages(null);
    			return true;
    		}
    		else
    		{
	    		// Otherwise the poller is cancelled and the activity finished; returning true
	    		// keeps the default Back handling from also running.
	    		isUserOnPlayer=false;    		
	    		hideBufferProgressBar();
	    		handlerCurrentPlaybackTimeFetcher.removeCallbacksAndMessages(null);
	    		finish();
	    		return true;
    		}
    	}    
		Log.i(tagAppClass, "onKeyDown():: Exiting...");    	
        // All other keys, and Enter outside a visible skip box, get the default handling.
        return super.onKeyDown(keyCode, event);  
    }

	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height)
	{
		Log.i(tagAppClass, "onVideoSizeChanged called  and stopPosition "+stopPosition);

	    // A zero dimension is only logged; mVideoSizeIsSet is set only for a real size.
	    if (width == 0 || height == 0) 
	    	Log.i(tagAppClass, "invalid video width(" + width + ") or height(" + height + ")");
	    else
	    	mVideoSizeIsSet = true;	   
	}

	public void hideBufferProgressBar()
	{
		Log.i(tagAppClass, "hideBufferProgressBar():: Called");
		// Repeated calls do nothing until showBufferProgressBar sets the flag again.
		if(isShowingProgressBar)
		{
			isShowingProgressBar=false;
			bufferProgBar.setVisibility(View.INVISIBLE);		
			bufferProgBar.setEnabled(false);
		}
		Log.i(tagAppClass, "hideBufferProgressBar():: Exiting");
	}

	public void showBufferProgressBar()
	{
		Log.i(tagAppClass, "showBufferProgressBar():: Called");
		// The snapshot is taken even when the bar is already visible, so each buffering start
		// moves the point the poller compares against.
		stopPosition=currentPosition;
		if(!isShowingProgressBar)
		{
			isShowingProgressBar=true;
			bufferProgBar.bringToFront(); 
			bufferProgBar.setVisibility(View.VISIBLE);	
			bufferProgBar.setEnabled(true);
		}
		Log.i(tagAppClass, "showBufferProgressBar():: Exiting");
	}

	@Override
	public void onPrepared(MediaPlayer mp) 
	{
		Log.i(tagAppClass, "onPrepared():: Called and stopPosition "+stopPosition+" currentPosition "+currentPosition);
	    // Kept so onResume and onPause can drive this player directly; onStop clears it.
	    mediaPlayer = mp;
	    mMediaPlayerIsPrepared = true;
	    videoPlayer.requestFocus();
		if(!isLive)
		{
			int fileDuration = videoPlayer.getDuration();
			Log.i(tagAppClass, "onPrepared():: fileDuration "+fileDuration);
			// For non-live streams a saved position, such as the point where a mid-roll cut in, is
			// restored before playback starts.
			if(currentPosition>0)
			{
				Log.i(tagAppClass, "onInfo():: SEEKING TO "+currentPosition);
				videoPlayer.seekTo(currentPosition);
			}	
		}
		videoPlayer.start();
		Log.i(tagAppClass, "onPrepared()::Exiting");
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		Log.i(tagAppClass, "onResume():: Called and stopPosition "+stopPosition+" currentPosition "+currentPosition);
		showBufferProgressBar();
		isUserOnPlayer=true;
		
	    // Calls the stored MediaPlayer only after a pause that had no onStart in between; after a
	    // restart, onStop has dropped the player and VideoView.resume is used.
	    if (mediaPlayer != null && !isStarted) 
	    {
	        mediaPlayer.start();
	    } 
	    else
	    {
	    	videoPlayer.resume();
	    }
	    isStarted=false;
		// First poll comes one second after resuming; from then on the poller reposts itself every
		// 500 ms while isUserOnPlayer stays true.
		handlerCurrentPlaybackTimeFetcher.postDelayed(runnableCurrPlaybckTimeFetcher, 1000);
		Log.i(tagAppClass, "onResume():: Exiting");
	}

	@Override
	protected void onPause()
	{		
		super.onPause();
		Log.i(tagAppClass, "onPause():: Called");
		// Clearing this stops the poller from reposting and makes the focus listener ignore
		// changes.
		isUserOnPlayer=false;
		// Releases the focus requested in onStart.
		am.abandonAudioFocus(audioFocusChangeHandler);
		if(videoPlayer.isPlaying())
		{
			Log.i(tagAppClass, "onPause():: PLAYING");
			if (mediaPlayer != null) 
			{
		        mediaPlayer.pause();
		    }
		    else
		    {
		    	videoPlayer.pause();
		    }		
		}
		Log.i(tagAppClass, "onPause():: Exiting with currentPosition "+currentPosition);
	}

	@Override
	protected void onStop()
	{		
		super.onStop();
		Log.i(tagAppClass, "onStop():: Called currentPosition "+currentPosition);
		isStopped=true;		
		// Dropped so the next onResume goes through VideoView.resume.
		mediaPlayer=null;
		if(videoPlayer.isPlaying())
		{
			Log.i(tagAppClass, "onStop():: StopPlayback on Video Player");
			videoPlayer.stopPlayback();		
		}		
		Log.i(tagAppClass, "onStop():: Exiting currentPosition "+currentPosition);
	}	

	@Override
	protected void onStart() 
	{
		super.onStart();
		Log.i(tagAppClass, "onStart():: Called currentPosition "+currentPosition);
		isStarted=true;
		am = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
	    // Focus is requested on every start; the result is only logged, so playback proceeds
	    // whether or not focus is granted.
	    int result = am.requestAudioFocus(audioFocusChangeHandler, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
		if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED)
			Log.i(tagAppClass, "onStart():: AUDIO FOCUS RECEIVED, STARTING PLAYBACK");
		Log.i(tagAppClass, "onStart():: Exiting currentPosition "+currentPosition);
	}
	/**
	 * Restoring Instance State on Recreation
	 */
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState)
	{
		Log.i(tagAppClass, "onRestoreInstanceState():: Called");

		if(savedInstanceState != null)
		{
			// This value lasts only until onResume calls showBufferProgressBar, which sets
			// stopPosition from currentPosition.
			stopPosition = savedInstanceState.getInt("position");
			Log.i(tagAppClass, "onRestoreInstanceState():: stopPosition "+stopPosition);
		}

		Log.i(tagAppClass, "onRestoreInstanceState():: Exiting with stopPosition "+stopPosition);
	}
	/**
	 * Saving Instance State
	 */
	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		Log.i(tagAppClass, "onSaveInstanceState():: Called");

		super.onSaveInstanceState(outState);

		outState.putInt("position", stopPosition);
		Log.i(tagAppClass, "onSaveInstanceState():: Exiting with stopPosition "+stopPosition);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		Log.i(tagAppClass, "onDestroy():: Called");
		isUserOnPlayer=false;
		// The static position is reset so it does not carry over to a later instance.
		currentPosition=0;
		if(videoPlayer.isPlaying())
		{
			Log.i(tagAppClass, "onDestroy():: StopPlayback on Video Player");
			videoPlayer.stopPlayback();
			videoPlayer.suspend();
		}
		// isUserOnPlayer is already false, so a poll still pending will not post through this null
		// handler.
		handlerCurrentPlaybackTimeFetcher=null;
		Log.i(tagAppClass, "onDestroy():: Exiting");
	}

	/** Polls the playback position, triggers mid-roll ads and updates the skip-ad countdown. */
	private class CurrentPlaybackTimeFetcher implements Runnable
	{
		private static final String tagAppClass="CurrentPlaybackTimeFetcher";

		@Override
		public void run()
		{
				if(isUserOnPlayer)
				{
					if(videoPlayer!=null && videoPlayer.isPlaying())
					{
						// Position of the stream now loaded, which during an ad is the ad's own
						// position.
						int currPos=videoPlayer.getCurrentPosition();
						
						// A position of 0 is skipped, so nothing updates until playback has really
						// started.
						if(currPos>0)
						{
							if(currPos!=stopPosition && isUserOnPlayer && isShowingProgressBar)
								hideBufferProgressBar();
	
							currentPosition=currPos;
							Log.i(tagAppClass, "run():: Setting Current Position to "+currPos);
							int timeElapsedSeconds=currentPosition/1000;
							// Fires in a two-second window after midRollStartTimeSeconds, so
							// several 500 ms polls can match; isPlayingAd blocks repeats. Example:
							// a start of 30 matches positions 30000 to 31999 ms.
							if(!isPlayingAd && isMidRoll && timeElapsedSeconds>=midRollStartTimeSeconds && timeElapsedSeconds<(midRollStartTimeSeconds+2))
							{
								Log.i(tagAppClass, "run():: Reached MidRoll Time Position to "+currPos);
								isPlayingAd=true;
								// Saved so the main stream can seek back here when the mid-roll
								// ends.
								dvrInterruptedPosition=currentPosition;
								setMidRollSkipAfterSeconds();
								int attempts=0;
								do
								{
									// Chooses from the mid-roll slots with the same rotation and
									// at most four tries as the pre-roll.
									midRollStreamPath=midRollStreamPaths.get(++launchCounter%3);
								}
								while((midRollStreamPath==null || midRollStreamPath.length()<7) && ++attempts<=3);
								
								path=midRollStreamPath;
								if(isMidRollSkipable)
								{
									showSkipAddView();
									// Resetting the elapsed seconds makes the countdown below show
									// the full delay on this poll.
									timeElapsedSeconds=0;
								}
								// Resets currentPosition to 0, so later polls measure the mid-roll
								// from its own start.
								startSetStreamPlayback();
							}
	
							if(isUserOnPlayer && isPlayingAd)
							{
								// Example: with skipAfterSeconds 5, at 3 seconds into the ad the
								// label reads "Skip Ad in 2 secs", and at 5 seconds it switches to
								// the activated "Skip Ad >". Past that the label is left as it is.
								int remainingSecs=skipAfterSeconds-timeElapsedSeconds;						
								if(remainingSecs>=0)
								{
									if(remainingSecs==0)
									{
										viewSkipAdd.setBackgroundResource(R.drawable.skip_ad_view_activated);
										textViewSkipAddAfter.setTypeface(null, Typeface.BOLD);
										textViewSkipAddAfter.setText("Skip Ad >");
									}
									else
									{
										textViewSkipAddAfter.setText("Skip Ad in "+String.valueOf(remainingSecs)+(remainingSecs>1?" secs":"sec"));
									}
								}
							}
						}
					}
				}
			// Reposting stops once isUserOnPlayer is false, and onResume starts the polling again.
			if(isUserOnPlayer && runnableCurrPlaybckTimeFetcher!=null)
			{
				handlerCurrentPlaybackTimeFetcher.postDelayed(runnableCurrPlaybckTimeFetcher, 500);
			}
			Log.i(tagAppClass, "run():: Exiting and Current Position"+currentPosition);
		}
	}

	/**
	 * Acts only while the user is on the player: a transient loss pauses, a gain resumes, and a
	 * permanent loss releases focus and stops playback. Other focus changes are ignored.
	 */
	private class AudioFocusChangedHandler implements AudioManager.OnAudioFocusChangeListener
	{
	    @Override
	    public void onAudioFocusChange(int focusChange) 
	    {
	    	Log.i(tagAppClass, "onAudioFocusChange():: Called with focusChange "+focusChange);
	    	if(!isUserOnPlayer)
	    	{
	    		Log.i(tagAppClass, "onAudioFocusChange():: Exiting from top");
	    		return;
	    	}
	        if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT )
	        {
	        	Log.i(tagAppClass, "onAudioFocusChange():: AUDIOFOCUS_LOSS_TRANSIENT");
	        	 videoPlayer.pause();
	        }
	        else if (focusChange == AudioManager.AUDIOFOCUS_GAIN)
	        {
	        	Log.i(tagAppClass, "onAudioFocusChange():: AUDIOFOCUS_GAIN");
	        	videoPlayer.resume();
	        } 
	        else if (focusChange == AudioManager.AUDIOFOCUS_LOSS)
	        {
	        	am.abandonAudioFocus(audioFocusChangeHandler);
	            // Stop playback
	        	Log.i(tagAppClass, "onAudioFocusChange():: AUDIOFOCUS_LOSS");
	        	if(videoPlayer.isPlaying())
	        	{
	        		Log.i(tagAppClass, "onAudioFocusChange():: STOPPING VIDEO PLAYBACK");
	        		videoPlayer.stopPlayback();
	        	}
	        }
	        Log.i(tagAppClass, "onAudioFocusChange():: Exiting");
	    }
	}
}
