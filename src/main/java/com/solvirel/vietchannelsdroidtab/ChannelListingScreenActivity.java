/*
 * Drives the main browse screen, with four panes: a channel list or grid, a VOD category list, a
 * favorites list or grid, and a search panel over them that switches between VOD results fetched
 * on a worker thread and channel matches found locally. The pane in view is kept in the static
 * selectedFilter, and the list or grid layout in the static selectedChannelDisplayType, so both
 * survive a new instance and are read again by onCreate and onResume. Three channel click
 * listeners play the row at their click position in GlobalSettings' active channel array, so every
 * filter, search and login path sets that array before the matching adapter is shown. Keep-alive,
 * logout, DVR, VOD item and VOD search work each runs on a plain Thread that gets the handler
 * built on this activity and, where one is open, the current progress dialog. The callbacks
 * overridden near the end update the screen and dismiss that dialog.
 */
package com.solvirel.vietchannelsdroidtab;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solvirel.vietchannelsdroidtab.adapters.CategoryExpandableListAdapter;
import com.solvirel.vietchannelsdroidtab.adapters.FavoritesListAdapter;
import com.solvirel.vietchannelsdroidtab.custom_comps.FavoritesImageView;
import com.solvirel.vietchannelsdroidtab.dao.UserSessionManager;
import com.solvirel.vietchannelsdroidtab.dto.ChannelDTO;
import com.solvirel.vietchannelsdroidtab.dto.VODDTO;
import com.solvirel.vietchannelsdroidtab.dto.VODItemDTO;
import com.solvirel.vietchannelsdroidtab.manager.ChannelDVRManager;
import com.solvirel.vietchannelsdroidtab.manager.ChannelFilterationAndSearchManager;
import com.solvirel.vietchannelsdroidtab.manager.IHandleVODNetworkSearchResponse;
import com.solvirel.vietchannelsdroidtab.manager.LaunchNewActivityManager;
import com.solvirel.vietchannelsdroidtab.manager.MessagesHandlerManager;
import com.solvirel.vietchannelsdroidtab.manager.UserKeepAliveManager;
import com.solvirel.vietchannelsdroidtab.manager.UserLogoutManager;
import com.solvirel.vietchannelsdroidtab.manager.VODCategoryItemsManager;
import com.solvirel.vietchannelsdroidtab.manager.VODItemsSearchManager;
import com.solvirel.vietchannelsdroidtab.util.AppPreferencesSolvirel;
import com.solvirel.vietchannelsdroidtab.util.Dialogs;
import com.solvirel.vietchannelsdroidtab.util.GlobalSettings;
import com.solvirel.vietchannelsdroidtab.util.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * This class is launched after main screen is loaded and its 
 * main responsibility is to present Channels list view and then on its selection
 * it launched VideoPlayerActivty to setup playback
 */
public class ChannelListingScreenActivity extends Activity implements IErrorHandler, IAsyncCommandHandler, IHandleVODNetworkSearchResponse {
	
	/**
	 * Log tag used by most Log calls in this class; some inner listeners log under their own
	 * literal tags instead.
	 */
	private static String tagAppClass = "ChannelListingScreenActivi"; 
	
	/* Channel Listing Related Enums */
	public enum EFilterType { FILTER_TYPE_CHANNEL, FILTER_TYPE_CATEGORY , FILTER_TYPE_FAVORITES };
	/**
	 * Static, so the chosen pane outlives one instance of the activity. onCreate and onResume
	 * switch on it to bring the same pane back, and the category, VOD category, favorite and
	 * channel click listeners each return early unless it names their own pane.
	 */
	private static EFilterType selectedFilter = EFilterType.FILTER_TYPE_CHANNEL;
	
	/**
	 * LIST shows the two ListViews; the other three values show the GridViews with 2, 4 or
	 * GridView.AUTO_FIT columns, as set in showChannelsOnUserPreferredMode. GRID_4 and AUTO_FILL
	 * share the 4x button highlight.
	 */
	public enum EChannelDisplayType { DISPLAY_TYPE_LIST, DISPLAY_TYPE_GRID_2, DISPLAY_TYPE_GRID_4, DISPLAY_TYPE_AUTO_FILL };
	/**
	 * Static flag that limits onResume to one call of userLoggedIn per login. userLoggedIn and
	 * onResume set it to true; navigateToLoginActivity and userLoggedOut set it back to false so
	 * the next resume after a login reloads the guide.
	 */
	private static boolean isGuideReloadedAfterLogin = false;
	/**
	 * Defaults to LIST; onCreate switches it to AUTO_FILL on a tablet layout and then passes the
	 * current value as the default when reading the stored preference, so a stored choice always
	 * wins and the tablet default only applies when nothing is stored.
	 */
	private static EChannelDisplayType selectedChannelDisplayType = EChannelDisplayType.DISPLAY_TYPE_LIST;
	/**
	 * Lets onBtnCategoriesClicked and onBtnFavoritesClicked run in full even when selectedFilter
	 * already names their pane. onCreate and the login and logout callbacks set it to true; the
	 * first of those two handlers to run past its check clears it.
	 */
	private static boolean firstTime = true;
	
	public static EChannelDisplayType getSelectedChannelDisplayType() {
		return selectedChannelDisplayType;
	}

	public static void setSelectedChannelDisplayType(
			EChannelDisplayType selectedChannelDisplayType) {
		ChannelListingScreenActivity.selectedChannelDisplayType = selectedChannelDisplayType;
	}
	
	/**
	 * Grid twin of chAdapter, built over the same active channel list;
	 * reloadChannelsBasedOnCurrentSelection updates and notifies both together so the list and
	 * grid never show different channels.
	 */
	private ChannelsGridAdapter chGridAdapter;
	
	public ChannelsGridAdapter getChGridAdapter() {
		return chGridAdapter;
	}

	public void setChGridAdapter(ChannelsGridAdapter chGridAdapter) {
		this.chGridAdapter = chGridAdapter;
	}

	/**
	 * Stays null until the favorites pane is first opened with at least one favorite, which is why
	 * showChannelsOnUserPreferredMode checks it before use. A new one replaces it each time the
	 * favorites pane is rebuilt.
	 */
	private ChannelsGridAdapter chFavoriteGridAdapter;
	
	public ChannelsGridAdapter getChFavoriteGridAdapter() {
		return chFavoriteGridAdapter;
	}

	public void setChFavoriteGridAdapter(ChannelsGridAdapter chFavoriteGridAdapter) {
		this.chFavoriteGridAdapter = chFavoriteGridAdapter;
	}

	public ListView getListViewFavorites() {
		return listViewFavorites;
	}

	public void setListViewFavorites(ListView listViewFavorites) {
		this.listViewFavorites = listViewFavorites;
	}

	/**
	 * Application context, used for display metrics, animations and the image loader; progress and
	 * confirmation dialogs are built with the activity itself instead.
	 */
	private Context context;
	private Button logoutBtn, btnShowChannelsList, btnShowCategoriesList,
			btnShowFavoritesList, btnList, btnGrid2X, btnGrid4X, btnSearch,
			btnPerformSearch, btnShowSearchedVODs, btnShowSearchedChannels;
	/**
	 * Search text field; its editor action and the perform-search button both run
	 * onBtnPerformSearchClicked, and its text is compared with each server response to drop stale
	 * ones.
	 */
	private EditText eTextSearchField;
	private GridView gridViewSearchedVODs;
	private GridView gridViewSearchedChannels;

	private GridView favoritesGrid;
	private ListView listViewFavorites;
	private ListView listViewVODCategories;
	/**
	 * Top-level containers for the search header, the filter header, the three panes, the two
	 * no-results labels, the display type button group and the searched items panel; viewIsTablet
	 * is read only to detect the tablet layout.
	 */
	private View viewSearchChannels, viewFilterChannels, viewNoSearchResultsText,
			viewListChannels, viewListCategories, viewListFavorites,
			viewNoSearchedResultsText, viewBtnListGridsGroupContainer,
			viewSearchedItemsTopContainer, viewIsTablet;

	private TextView firstNameText, viewTextNoFavorites;
	/**
	 * Adapters of the two search result grids; they are created empty in onCreate and only their
	 * item lists are replaced later.
	 */
	private VODListingAdapter adapterSearchedVODItems;
	private ChannelsGridAdapter adapterSearchedChannelItems;
	
	private ChannelsListAdapter chAdapter;
	private Handler handler;
	private FavoritesListAdapter favoritesAdapter;
	/**
	 * Last text searched; onCreate seeds it with a sentinel so the first VOD search always counts
	 * as new text and is sent to the server. It is updated on every search, VOD or channel.
	 */
	private String strPreviousSearchText;
	/**
	 * True while the search panel is open. Only onBtnSearchClicked flips it; the back key and the
	 * D-pad handling branch on it, and onBtnChannelsClicked leaves focus alone while it is set.
	 */
	private boolean isShowingSearch;
	
	/**
	 * Static holder of the last VOD result list accepted from the server; the same list is handed
	 * to adapterSearchedVODItems.
	 */
	private static ArrayList<VODItemDTO> arraySearchedVODItems;

	/**
	 * Picks which results grid the search shows, VODs when true and channels when false, and
	 * decides whether server search responses update the screen. Set by the two result tab
	 * handlers.
	 */
	private boolean isShowingVODSearchListing = true;
	
	public FavoritesListAdapter getFavoritesAdapter() {
		return favoritesAdapter;
	}

	public void setFavoritesAdapter(FavoritesListAdapter favoritesAdapter) {
		this.favoritesAdapter = favoritesAdapter;
	}

	/**
	 * Set in onCreate when the layout contains the isTablet marker view.
	 */
	private boolean isTablet = false;
	
	/**
	 * Member object of User session manager
	 */
	private UserSessionManager usm = UserSessionManager.getInstance();

	public ChannelsListAdapter getChAdapter() {
		return chAdapter;
	}

	public void setChAdapter(ChannelsListAdapter chAdapter) {
		this.chAdapter = chAdapter;
	}

	/**
	 * Channel list that onBtnChannelsClicked(null) makes active again, so a category filter or the
	 * full subscribed list is kept when the user leaves the channels pane and returns. Set by
	 * category selection, closing search, login and the channels button.
	 */
	public ArrayList<ChannelDTO> categoryChannels;

	/**
	 * The single progress dialog currently open, if any. Each worker thread receives it;
	 * showErrorDialog, dismissDialog and activityCleanup dismiss it and set it to null. Starting a
	 * second operation replaces the reference.
	 */
	protected ProgressDialog initializingDialog = null;

	/**
	 * Image Loader instance
	 */
	private static ImageLoader imageLoader;

	/**
	 * Adapter over the user's subscribed VOD categories; onBtnCategoriesClicked builds a new one
	 * only when this is null.
	 */
	private VODCategoryListingAdapter vodCatListingAdapter;
	
	/**
	 * <b>function:</b> onCreate <br>
	 * <b>description:</b> this method is called when this activity starts its life cycle
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i(tagAppClass, "onCreate():: Called");
		// Seeded before any search can run; see the field comment on strPreviousSearchText.
		strPreviousSearchText = "-1";
		isShowingSearch = false;
		
		// Setting up context
		context = getApplicationContext();

		// let us enable the activity layout
		setContentView(R.layout.activity_channel_listing_screen);

		// Records this screen's level in GlobalSettings; pefromUserLogoutProcess stores the same
		// value again when logging out.
		GlobalSettings.setScreenLevel(3);
		
		// Handler given to every worker thread this screen starts, so the keep-alive, search, DVR,
		// VOD item and logout managers all report through this activity.
		handler = new MessagesHandlerManager(this);
		
		// Only a layout that contains a view with id isTablet returns non-null here, so that
		// view's presence alone marks the tablet variant.
		viewIsTablet = findViewById(R.id.isTablet);
		
		if(null != viewIsTablet){
			isTablet = true;
			// Tablet default only; the stored preference read later in onCreate replaces it when
			// one exists.
			selectedChannelDisplayType = EChannelDisplayType.DISPLAY_TYPE_AUTO_FILL;
			Log.i(tagAppClass, "onCreate():: Running on Tablet...");
		}
		
		// we need to get a reference to User Name Text View to show our User's firstName
		firstNameText = (TextView) findViewById(R.id.txtFirstName);
		
		// we want to respond to user clicking / selecting a channel to watch
		channelsList = (ListView) findViewById(R.id.channelsList);
		channelsGrid = (GridView) findViewById(R.id.channelsGrid);
		
		// we set the header logo from start up data
		ImageView appLogoView = (ImageView) findViewById(R.id.appLogoHeader);  
			
		//Image loader is initialized to load images from URL	
		imageLoader=ImageLoader.getInstance(context); 
					
			//Set TopLogoURL along with BackgroundURL
			if (GlobalSettings.getStartupData() != null) {
				if (GlobalSettings.getStartupData().getTopLogoURL() != null) {
					Log.i("test", " TopLogoURL() " + GlobalSettings.getStartupData().getTopLogoURL());
					imageLoader.DisplayImage(GlobalSettings.getStartupData().getTopLogoURL(), appLogoView);
					Log.i("test", "chlistlogo=" + appLogoView);
				}
				
				if (GlobalSettings.getStartupData().getBackgroundURL() != null) {
					Log.i("test", " BackgroundURL() " + GlobalSettings.getStartupData().getBackgroundURL());
					ImageView backgroundView = (ImageView) findViewById(R.id.chlistbg);
					imageLoader.DisplayImage(GlobalSettings.getStartupData().getBackgroundURL(), backgroundView);
				}
			}
				
		// Disabling transcript mode keeps the list from scrolling itself to the end when its data
		// changes, so positions set with setSelection stay put.
		channelsList.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
		
		viewNoSearchResultsText = findViewById(R.id.textViewNoSearchResults);
		// The label stays hidden until a search or favorites path decides there is nothing to
		// show.
		viewNoSearchResultsText.setVisibility(View.GONE);
		
		viewTextNoFavorites = (TextView) findViewById(R.id.textViewNoFavorites);
		viewTextNoFavorites.setVisibility(View.GONE);

		listViewFavorites = (ListView) findViewById(R.id.listViewFavorites);
		favoritesGrid = (GridView) findViewById(R.id.favoritesGrid);
		
		listViewVODCategories = (ListView) findViewById(R.id.listViewVODCategories);
		// Same reason as for channelsList: no automatic scroll to the end when the adapter data
		// changes.
		listViewVODCategories.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
		listViewFavorites.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
		
		btnShowChannelsList = (Button) findViewById(R.id.btnChannelsList);
		btnShowCategoriesList = (Button) findViewById(R.id.btnCategoriesList);
		btnShowFavoritesList = (Button) findViewById(R.id.btnFavoritesList);
		btnList = (Button) findViewById(R.id.btnList);
		btnGrid2X = (Button) findViewById(R.id.btnGrid2X);
		btnGrid4X = (Button) findViewById(R.id.btnGrid4X);
		viewBtnListGridsGroupContainer = findViewById(R.id.llChannelsAndFavsDisplayTypeButtons);
		logoutBtn = (Button) findViewById(R.id.logoutBtn);
		btnSearch = (Button) findViewById(R.id.btnSearch);
		btnPerformSearch = (Button) findViewById(R.id.btnPerfomrSearch);
		
		eTextSearchField = (EditText) findViewById(R.id.txtSearch);
		// Any editor action from the search field, such as the keyboard's search or done key, runs
		// the same search as the button with a null view. Returning false leaves the event
		// unconsumed so the default editor action still happens.
		eTextSearchField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				Log.i(tagAppClass, "onCreate()::setOnEditorActionListener():: Called for eTextSearchField ");
				onBtnPerformSearchClicked(null);
				return false;
			}
		});

		viewSearchChannels = findViewById(R.id.searchHeader);
		viewFilterChannels = findViewById(R.id.filtersHeader);
		viewListChannels = findViewById(R.id.ViewChannelsList);
		viewListCategories = findViewById(R.id.ViewVODCategories);
		viewListFavorites = findViewById(R.id.ViewFavoritesList);
		
		// Now on Search Tab:  [ Search TextField ]  [ Search Button (i.e.<btnPerfomrSearch>) ]  [ Searched VODs (i.e. <btnSearchedVODs>) ][ Searched Channels(<btnSearchedChannels>) ]
		 
		btnShowSearchedVODs = (Button) findViewById(R.id.btnSearchedVODs);
		btnShowSearchedChannels = (Button) findViewById(R.id.btnSearchedChannels);
		viewNoSearchedResultsText = (TextView) findViewById(R.id.textViewNoSearchedItemsResults);
		viewSearchedItemsTopContainer = findViewById(R.id.ViewSearchedItemsListing);
		// INVISIBLE rather than GONE keeps its layout space; onBtnSearchClicked later shows it
		// over the panes.
		viewSearchedItemsTopContainer.setVisibility(View.INVISIBLE);
		
		gridViewSearchedVODs = (GridView) findViewById(R.id.gridSearchedVODs);
		gridViewSearchedChannels = (GridView) findViewById(R.id.gridSearchedChannels);
		
		adapterSearchedVODItems = new VODListingAdapter(this, new ArrayList<VODItemDTO>());
		// Both result adapters start with empty lists; search results replace those lists and the
		// grids are only notified.
		adapterSearchedChannelItems = new ChannelsGridAdapter(this, R.id.channel_grid_item_rellayout, new ArrayList<ChannelDTO>());
		
		// Searched channel cells show the favorite icon, which
		// HandleSearchedChannelPlayClickSelectionListener toggles when it has focus.
		adapterSearchedChannelItems.setShowIsFavoriteIcon(true);
		
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		Log.i(tagAppClass, "onCreate():: metrics.widthPixels " + metrics.widthPixels + " metrics.densityDpi " + metrics.densityDpi);
		// The width is converted to dp. For example, 1080 px at density 3.0 gives 360, and 720 px
		// at density 1.5 gives 480.
		adapterSearchedChannelItems.setDisplayWidthDp((int)(metrics.widthPixels / metrics.density));
		
		gridViewSearchedVODs.setAdapter(adapterSearchedVODItems);
		gridViewSearchedVODs.setFocusable(true);
        // Set focus to list and attach selection handler to it
        gridViewSearchedVODs.setOnItemClickListener(new HandleVODSearchedItemPlayClickSelectionListener());
        
		// The searched channels grid has its own click listener because it is not tied to any
		// filter pane.
		gridViewSearchedChannels.setAdapter(adapterSearchedChannelItems);
        // attach selection handler to it
        gridViewSearchedChannels.setOnItemClickListener(new HandleSearchedChannelPlayClickSelectionListener(this));
		
		// before we setup List lets us fetch User Subscribed channels and pass it to adapter
		
		if(GlobalSettings.getUser() != null && GlobalSettings.getUser().getUserSubscribedChannels() != null){
			
			//lets first keep all channels and keep it handy
			categoryChannels = GlobalSettings.getUser()
					.getUserSubscribedChannels();
			// The full subscribed list becomes the active list, which the channel click listeners
			// index by position.
			GlobalSettings.setArrayActiveChannelsList(
					GlobalSettings.getUser().getUserSubscribedChannels());

			// Registers this instance in GlobalSettings; onBtnChannelsClicked and other screens
			// reach the channel listing through this reference.
			GlobalSettings.setRefActivityChListingScreen(this);
		
			// so since we have parsed user subscribed channels now lets just hook them up to adapter so they are shown on our screen
			chAdapter = new ChannelsListAdapter(this, R.id.channel_list_item_rl, GlobalSettings.getUser().getUserSubscribedChannels());
			
			// The grid adapter gets the same subscribed channels as the list adapter;
			// showChannelsOnUserPreferredMode decides which of the two views is visible.
			chGridAdapter = new ChannelsGridAdapter(this, R.id.channel_grid_item_rellayout, GlobalSettings.getUser().getUserSubscribedChannels());
		}

		else{
				//no channels so just close the screen
				finish();
				return;
		}
		
		// below we would bind to the adapter the list of channels we need to show in '' list
		
		firstNameText.setText(GlobalSettings.getUser().getFirstName());
        
		// List and grid share the same click listener class, so a click plays the row at that
		// position in the active list whichever view is shown.
		channelsList.setAdapter(chAdapter);
		// Set focus to list and attach selection handler to it
		channelsList.setFocusable(true);
        channelsList.setOnItemClickListener(new HandleChannelPlayClickSelectionListener(this));
		
        channelsGrid.setAdapter(chGridAdapter);
		// Set focus to list and attach selection handler to it
		channelsGrid.setFocusable(true);
        channelsGrid.setOnItemClickListener(new HandleChannelPlayClickSelectionListener(this));
		
	
		// VOD categories come from the user object; the click listener later looks up the clicked
		// category by the same position in that list.
		vodCatListingAdapter = new VODCategoryListingAdapter(this, R.id.vod_category_list_item, GlobalSettings.getUser().getUserSubscribedVODCategories());
		
		listViewVODCategories.setAdapter(vodCatListingAdapter);
		listViewVODCategories.setOnItemSelectedListener(new VODCategoriesListItemSelectionListener());
		// Item clicks load the category's VOD items; item selection only tracks the last selected
		// row.
		listViewVODCategories.setOnItemClickListener(new HandleVODCategoryClickSelectionListener(this));

		// countries and their categories filter the channels list
		ExpandableListView listViewCategories = (ExpandableListView) findViewById(R.id.listViewCategories);
		// Country groups and their categories filter the channel list; a child click rebuilds the
		// active list and returns to the channels pane.
		listViewCategories.setAdapter(new CategoryExpandableListAdapter(context, listViewCategories));
		listViewCategories.setOnChildClickListener(new HandleCategoryClickSelectionListener(this));

		// lets setup what was saved from user settings on these items
    	setSelectedChannelDisplayType(EChannelDisplayType.valueOf(AppPreferencesSolvirel.getChannelDisplaySettings(getSelectedChannelDisplayType().toString())));

		// Needed because selectedFilter is static: if it already says CATEGORY or FAVORITES from
		// an earlier instance, the handlers called below would return early without this flag and
		// the new views would never be set up.
		firstTime = true;
		
		// Brings back the pane chosen before; the channels case is set up inline, while the other
		// two run their button handlers with a null view.
		switch (this.getSelectedFilter()) {
			case FILTER_TYPE_CHANNEL:
				this.setAllButtonsToDefaultState();
				btnShowChannelsList.setTypeface(Typeface.DEFAULT_BOLD);
				channelsList.setSelection(0);
				viewListChannels.bringToFront();
				if (EChannelDisplayType.DISPLAY_TYPE_LIST == this
						.getSelectedChannelDisplayType()) {
					this.channelsList.requestFocus();
				} else {
					this.channelsGrid.requestFocus();
				}
				
				break;
	
			case FILTER_TYPE_CATEGORY:
				onBtnCategoriesClicked(null);
				break;
	
			case FILTER_TYPE_FAVORITES:
				onBtnFavoritesClicked(null);
				break;
			default:
				break;
		}

    	// The favorites and channel lists use selection listeners to switch the previous row's
    	// favorite icon back to unfocused.
    	listViewFavorites.setOnItemSelectedListener(new FavoritesListItemSelectionListener());
    	channelsList.setOnItemSelectedListener(new ChannelListItemSelectionListener());
		
    	// Highlights only the matching button; the others keep the default backgrounds from the
    	// layout.
    	selectButtonOnChannelDisplayType (this.selectedChannelDisplayType);
    	
		// Applies the stored display type, showing either the lists or the grids with the right
		// column count.
		showChannelsOnUserPreferredMode(getSelectedChannelDisplayType());

        Log.i(tagAppClass, "onCreate():: Exiting");
        
        // lets first select the channels list 
        btnShowChannelsList.performClick();
        // next select the search VOD Tab programatically
        btnShowSearchedVODs.setOnClickListener(null); // to ensure code in OnClick not fired
        // With its listener cleared first, performClick runs no click code here, so opening the
        // screen starts no VOD search; the real listener is attached right after.
        btnShowSearchedVODs.performClick();
		// Now make sure that Listener comes in effect so that whenever user hits 'searchedVOD' it shows the VODs we have just shown :)
        btnShowSearchedVODs.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// From now on tapping the VOD tab sets the VOD mode and reruns the search with the
				// current text.
				onBtnShowSearchedVODsClicked(v);
			}
		});
	}

	
	/**
	 * <b>function:</b> setAllButtonsToDefaultState <br>
	 * <b>description:</b> Sets all filter buttons to default state
	 */
	private void setAllButtonsToDefaultState() {
		// Only typefaces change, so bold text is the sole marker of the selected filter button;
		// callers bold the button of the pane they show right after this.
		Log.i(tagAppClass, "setAllButtonsToDefaultState():: Called");
		// set all Category filter UI Components
		btnShowChannelsList.setTypeface(Typeface.DEFAULT);
		btnShowCategoriesList.setTypeface(Typeface.DEFAULT);
		btnShowFavoritesList.setTypeface(Typeface.DEFAULT);
		Log.i(tagAppClass, "setAllButtonsToDefaultState():: Exiting");
	}

	/**
	 * 
	 * function: onResume <br>
	 * description: this method is called after onCreate / onPause is finished
	 */
    @Override
    protected void onResume() {
        super.onResume();	
        Log.i(tagAppClass, "onResume():: Called with Selected Filter " + getSelectedFilter());
        
    	// we initialize and start our user session keep alive thread here
		// coz we are just either about to show the Channels listing screen, or User just comes back after launching main view activity
		// as all KeepAlive operations belongs to this parent we initialize it here

		// to ensure we accurate update user login status
    	if(GlobalSettings.isUserLoggedIn()){
    		// The same button serves as login and logout, so its label follows the login state
    		// each time the screen resumes.
    		logoutBtn.setText("Logout");
    		// show our User's firstName
    		firstNameText.setText(GlobalSettings.getUser().getFirstName());
    		
    		// Runs userLoggedIn only on the first resume after a login; the flag is set before the
    		// call and userLoggedIn sets it again, so later resumes skip the reload.
    		if (!isGuideReloadedAfterLogin) {
    			Log.i(tagAppClass, "onResume():: Guide not reloaded after Login ");
    			isGuideReloadedAfterLogin = true; 
    			this.userLoggedIn();
    		}
    		
        	// At most one keep-alive thread is started, tracked in GlobalSettings, and only while
        	// logged in. It takes the session id current at start time.
        	if(GlobalSettings.getUserkeepalivethread() == null){
        		Log.i(tagAppClass, "onResume():: Starting KeepAlive Thread ");
        		Thread userKeepaliveThread = new Thread( new UserKeepAliveManager(this, handler, GlobalSettings.getUser().getSessionID()));
        		userKeepaliveThread.start();
        		GlobalSettings.setUserKeepAliveThread(userKeepaliveThread);
        	}
    	}
    	else {
    		logoutBtn.setText("Login");   
    		// clear the User's firstName
    		firstNameText.setText("");
    	}
    	
        ImageLoader.getInstance(context);
        
        // Registered again because another instance may have replaced the reference while this one
        // was in the background.
        GlobalSettings.setRefActivityChListingScreen(this);
        
        // Restores the scroll position of the pane in view when one was saved. The index fields
        // are assigned only in onConfigurationChanged and stay -1 otherwise. Example: index 12
        // with top -40 puts row 12 forty pixels above the list's top edge, as it was before.
        switch (this.getSelectedFilter()) {
	    	case FILTER_TYPE_CHANNEL: 
	    	{
	    		Log.i(tagAppClass, "onResume():: FILTER_TYPE_CHANNEL ");
	    		Log.i(tagAppClass, "onResume():: indexChannelList " + indexChannelList + " topChannelList " + topChannelList);
	    		if (indexChannelList != -1) {
	    			channelsList.requestFocus();
	    			// The adapter is set again before positioning so the list rebuilds its rows
	    			// and then scrolls to the saved row.
	    			channelsList.setAdapter(chAdapter);
	    			channelsList.setSelectionFromTop(indexChannelList, topChannelList);
	    		}
	    	} break;
	    	case FILTER_TYPE_CATEGORY: 
	    	{
	    		Log.i(tagAppClass, "onResume():: FILTER_TYPE_CATEGORY ");
	    		if (indexVODCategoriesList != -1) {	    			
	    			listViewVODCategories.requestFocus();
	    			listViewVODCategories.setAdapter(vodCatListingAdapter);
	    			listViewVODCategories.setSelectionFromTop(indexVODCategoriesList, topVODCategoriesList);
	    		}
	    	} break;
	    	case FILTER_TYPE_FAVORITES: 
	    	{
	    		Log.i(tagAppClass, "onResume():: FILTER_TYPE_FAVORITES ");
	    		Log.i(tagAppClass, "onResume():: indexFavoritesList " + indexFavoritesList + " topFavoritesList " + topFavoritesList);
	    		if (indexFavoritesList != -1) {
	    			listViewFavorites.requestFocus();
	    			listViewFavorites.setAdapter(favoritesAdapter);
	    			listViewFavorites.setSelectionFromTop(indexFavoritesList, topFavoritesList);
	    		}
	    	} break;
	    	default: 
	    	{
	    		Log.i(tagAppClass, "onResume():: FILTER_TYPE_NONE | DEFAULT ");
	    	}break;
    	}

    }

    /**
     * function: onPause <br>
     * description: this method is called when Activity is about to pause / go invisible
     */
    @Override
    protected void onPause() {
		Log.i(tagAppClass, "onPause():: Called");
        super.onPause();
		Log.i(tagAppClass, "onPause():: Exiting");
    }

    /**
     * function: onDestroy <br>
     * description: this method is called when the activity is about to be destroyed
     */
    @Override
    protected void onDestroy() {
        Log.i(tagAppClass, "onDestroy():: Exiting");
        super.onDestroy();
        Log.i(tagAppClass, "onDestroy():: Exiting");
    }

    /**
     * function: reloadChannelsBasedOnCurrentSelection <br>
     * description: this method reloads the channels adapter based on current selection of filter and is called from other activities
     */
	 public void reloadChannelsBasedOnCurrentSelection() {
		 // Called by other screens and by the filter, search and login paths here. It shows
		 // whatever list GlobalSettings holds as active, so callers set that first. Adapters are
		 // built only while chAdapter is null; otherwise both get the new list, and both are
		 // notified either way so list and grid stay in step.
		 Log.i(tagAppClass, "reloadChannelsBasedOnCurrentSelection():: Called");
		channelsList.bringToFront();
		ArrayList<ChannelDTO> arrayActiveChannelsLists = GlobalSettings
				.getArrayActiveChannelsList();
		// Only chAdapter is checked, so chGridAdapter is assumed to exist whenever chAdapter does;
		// onCreate and this branch always create them together.
		if (this.chAdapter == null) {
			chAdapter = new ChannelsListAdapter(this,
					R.id.channel_list_item_rellayout, arrayActiveChannelsLists);
			chGridAdapter = new ChannelsGridAdapter(this,
					R.id.channel_grid_item_rellayout,
					arrayActiveChannelsLists);
			channelsList.setAdapter(chAdapter);
			channelsGrid.setAdapter(chGridAdapter);
		} else {
			chAdapter.setArrayChannels(arrayActiveChannelsLists);
			chGridAdapter.setArrayChannels(arrayActiveChannelsLists);
		}
		chAdapter.notifyDataSetChanged();
		chGridAdapter.notifyDataSetChanged();
		Log.i(tagAppClass, "reloadChannelsBasedOnCurrentSelection():: Exiting");
	}

	 
	 /**
	 * <b>function:</b> showChannelsOnUserPreferredMode <br>
	 * <b>description:</b> shows channels and favorites as list or grid based on the given display type
	 * @param displayTypeChannel 
	 */
	public void showChannelsOnUserPreferredMode(EChannelDisplayType displayTypeChannel) {
		// LIST shows both ListViews and hides the grids. Any other type shows the grids, first
		// giving their adapters the screen width in dp, then sets the column count. GRID_4 hides
		// the favorite icon on cells, while GRID_2 and AUTO_FILL show it. The favorites grid
		// adapter may not exist yet, hence the null checks; onBtnFavoritesClicked copies the
		// values over once it builds one.
		Log.i(tagAppClass, "showChannelsOnUserPreferredMode():: Called with displayTypeChannel " + displayTypeChannel);
		if (displayTypeChannel == EChannelDisplayType.DISPLAY_TYPE_LIST) {
			channelsList.setVisibility(View.VISIBLE);
			channelsGrid.setVisibility(View.GONE);
	
			listViewFavorites.setVisibility(View.VISIBLE);
			favoritesGrid.setVisibility(View.GONE);
			
		} else {
			DisplayMetrics metrics = context.getResources().getDisplayMetrics();
			Log.i(tagAppClass, "showChannelsOnUserPreferredMode():: metrics.widthPixels " + metrics.widthPixels + " metrics.densityDpi " + metrics.densityDpi);
			// Width is recomputed on every call because rotation changes widthPixels; for example
			// 1280 px at density 2.0 gives 640 dp, and 800 px gives 400 dp in the other
			// orientation.
			chGridAdapter.setDisplayWidthDp((int)(metrics.widthPixels / metrics.density));

			if (null != chFavoriteGridAdapter) {
				chFavoriteGridAdapter.setDisplayWidthDp((int)(metrics.widthPixels / metrics.density));  
			}
			
			channelsList.setVisibility(View.GONE);
			channelsGrid.setVisibility(View.VISIBLE);
	
			listViewFavorites.setVisibility(View.GONE);
			favoritesGrid.setVisibility(View.VISIBLE);

			// Two columns with icons; the adapter is told the column count too so it can size its
			// cells to match the GridView.
			if (displayTypeChannel == EChannelDisplayType.DISPLAY_TYPE_GRID_2) {
				Log.i(tagAppClass, "showChannelsOnUserPreferredMode():: Setting to Gridx2");
				chGridAdapter.setShowIsFavoriteIcon(true);
				chGridAdapter.setCurrColmunsCount(2);
				
				if (null != chFavoriteGridAdapter) {
					chFavoriteGridAdapter.setShowIsFavoriteIcon(true);  
					chFavoriteGridAdapter.setCurrColmunsCount(2);  
				}
				channelsGrid.setNumColumns(2);
				favoritesGrid.setNumColumns(2);
			} else if (displayTypeChannel == EChannelDisplayType.DISPLAY_TYPE_GRID_4) {
				Log.i(tagAppClass, "showChannelsOnUserPreferredMode():: Setting to Gridx4");
				chGridAdapter.setShowIsFavoriteIcon(false);
				chGridAdapter.setCurrColmunsCount(4);
				
				if (null != chFavoriteGridAdapter) {
					chFavoriteGridAdapter.setShowIsFavoriteIcon(false);  
					chFavoriteGridAdapter.setCurrColmunsCount(4);  
				}
				channelsGrid.setNumColumns(4);
				favoritesGrid.setNumColumns(4);
			} else {
				Log.i(tagAppClass, "showChannelsOnUserPreferredMode():: Setting to GridxAutoFit");
				chGridAdapter.setShowIsFavoriteIcon(true);
				chGridAdapter.setCurrColmunsCount(GridView.AUTO_FIT);
				
				if (null != chFavoriteGridAdapter) {
					chFavoriteGridAdapter.setShowIsFavoriteIcon( true ); 
					chFavoriteGridAdapter.setCurrColmunsCount(GridView.AUTO_FIT);    
				}
				channelsGrid.setNumColumns(GridView.AUTO_FIT);
				favoritesGrid.setNumColumns(GridView.AUTO_FIT);
			}
			// A new column count needs a fresh layout pass, and invalidateViews rebuilds the
			// existing cells so the adapters' new settings show at once.
			channelsGrid.requestLayout();
			favoritesGrid.requestLayout();
			channelsGrid.invalidateViews();
			favoritesGrid.invalidateViews();
		}
		Log.i(tagAppClass, "showChannelsOnUserPreferredMode():: Exiting");
	}
	

	/**
	 * <b>function:</b> unselectAllButtonsChannelDisplayTypes <br>
	 * <b>description:</b> resets the backgrounds of all display type buttons
	 */
	public void unselectAllButtonsChannelDisplayTypes() {
		// Resets all three display type buttons to their plain drawables; each onBtnChannelDisplay
		// handler then sets the select drawable on one button, so exactly one stays highlighted.
		Log.i(tagAppClass, "onBtnChannelDisplayListing():: Called");
		// set approriate drawables for backgrounds of buttons to show state information
		btnList.setBackgroundResource(R.drawable.btn1x_128);
		btnGrid2X.setBackgroundResource(R.drawable.btn2x_128);
		btnGrid4X.setBackgroundResource(R.drawable.btn4x_128);
		Log.i(tagAppClass, "onBtnChannelDisplayGridX2():: Exiting");
	}

	/**
	 * <b>function:</b> selectButtonOnChannelDisplayType <br>
	 * <b>description:</b> highlights the button matching the given display type
	 */
	public void selectButtonOnChannelDisplayType(EChannelDisplayType type) {
		// Sets only the matching button and clears none, so it relies on the others already being
		// plain; the click handlers call unselectAllButtonsChannelDisplayTypes first for that
		// reason.
		Log.i(tagAppClass, "selectButtonOnChannelDisplayType():: Called");
		// change the selected button's display colors
    	switch(type)
    	{
    		case DISPLAY_TYPE_LIST:
    		{
    			btnList.setBackgroundResource(R.drawable.btn1x_128select);
    		}break;
    		case DISPLAY_TYPE_GRID_2:
    		{
    			// set approriate drawables for backgrounds of buttons to show state information

    			btnGrid2X.setBackgroundResource(R.drawable.btn2x_128select);
    		}break;
    		case DISPLAY_TYPE_GRID_4:
    		case DISPLAY_TYPE_AUTO_FILL:
    		{
    			// set approriate drawables for backgrounds of buttons to show state information
    			btnGrid4X.setBackgroundResource(R.drawable.btn4x_128select);
    		}break;
    	}

		Log.i(tagAppClass, "selectButtonOnChannelDisplayType():: Exiting");
	}

	/**
	 * <b>function:</b> onBtnChannelDisplayListing <br>
	 * <b>description:</b> called on seelcting list button for Channels
	 * @param v
	 */
	public void onBtnChannelDisplayListing(View v) {
		// Each display type handler follows the same order: set the static type, clear all
		// highlights, highlight one button, store the type's enum name and apply it. onCreate
		// turns the stored name back with valueOf, which throws for a name no constant has, so
		// renaming a constant affects stored settings.
		Log.i(tagAppClass, "onBtnChannelDisplayListing():: Called");
		// change the selected button's display colors
		selectedChannelDisplayType = EChannelDisplayType.DISPLAY_TYPE_LIST;
		unselectAllButtonsChannelDisplayTypes ();
		// set approriate drawables for backgrounds of buttons to show state information
		btnList.setBackgroundResource(R.drawable.btn1x_128select);

		// lets store this settings as may be needed on application restart
		AppPreferencesSolvirel.setChannelDisplaySettings(selectedChannelDisplayType.toString());
		
		showChannelsOnUserPreferredMode(selectedChannelDisplayType);
		Log.i(tagAppClass, "onBtnChannelDisplayListing():: Exiting");
	}

	/**
	 * <b>function:</b> onBtnChannelDisplayGridX2 <br>
	 * <b>description:</b> called on seelcting x2 grid button for Channels
	 * @param v
	 */
	public void onBtnChannelDisplayGridX2(View v) {
		// Same steps as the list handler, with two columns and the 2x button highlighted.
		Log.i(tagAppClass, "onBtnChannelDisplayGridX2():: Called");
		// change the selected button's display colors
		selectedChannelDisplayType = EChannelDisplayType.DISPLAY_TYPE_GRID_2;
		unselectAllButtonsChannelDisplayTypes ();
		// set approriate drawables for backgrounds of buttons to show state information
		btnGrid2X.setBackgroundResource(R.drawable.btn2x_128select);
		
		// lets store this settings as may be needed on application restart
		AppPreferencesSolvirel.setChannelDisplaySettings(selectedChannelDisplayType.toString());
		
		showChannelsOnUserPreferredMode(selectedChannelDisplayType);
		Log.i(tagAppClass, "onBtnChannelDisplayGridX2():: Exiting");
	}

	/**
	 * <b>function:</b> onBtnChannelDisplayGridX4 <br>
	 * <b>description:</b> called on seelcting x4 grid button for Channels
	 * @param v
	 */
	public void onBtnChannelDisplayGridX4(View v) {
		// Same steps with four columns; the favorite icon on grid cells is hidden in this mode.
		Log.i(tagAppClass, "onBtnChannelDisplayGridX4():: Called");
		// change the selected button's display colors
		selectedChannelDisplayType = EChannelDisplayType.DISPLAY_TYPE_GRID_4;
		unselectAllButtonsChannelDisplayTypes ();
		
		// set approriate drawables for backgrounds of buttons to show state information
		btnGrid4X.setBackgroundResource(R.drawable.btn4x_128select);

		// lets store this settings as may be needed on application restart
		AppPreferencesSolvirel.setChannelDisplaySettings(selectedChannelDisplayType.toString());
		
		showChannelsOnUserPreferredMode (selectedChannelDisplayType);
		Log.i(tagAppClass, "onBtnChannelDisplayGridX4():: Exiting");
	}

	/**
	 * <b>function:</b> onBtnChannelDisplayGridAutoFit <br>
	 * <b>description:</b> called on seelcting auto fit grid button for Channels
	 * @param v
	 */
	public void onBtnChannelDisplayGridAutoFit(View v) {
		// Auto-fit has no button of its own and reuses the 4x button's highlight, the same choice
		// selectButtonOnChannelDisplayType makes.
		Log.i(tagAppClass, "onBtnChannelDisplayGridAutoFit():: Called");
		
		selectedChannelDisplayType = EChannelDisplayType.DISPLAY_TYPE_AUTO_FILL;
		// change the selected button's display colors
		unselectAllButtonsChannelDisplayTypes ();
		
		// set approriate drawables for backgrounds of buttons to show state information
		btnGrid4X.setBackgroundResource(R.drawable.btn4x_128select);
		
		// lets store this settings as may be needed on application restart
		AppPreferencesSolvirel.setChannelDisplaySettings(selectedChannelDisplayType.toString());

		showChannelsOnUserPreferredMode (selectedChannelDisplayType);
		Log.i(tagAppClass, "onBtnChannelDisplayGridAutoFit():: Exiting");
	}

	/**
	 * Reruns the search in VOD mode with the current text. A server request goes out only when the
	 * text changed or the VOD results are empty for non-empty text, so switching back to this tab
	 * usually reuses the results already shown.
	 */
	public void onBtnShowSearchedVODsClicked (View v) {
		Log.i(tagAppClass, "onBtnShowSearchedVODsClicked():: Called");
		isShowingVODSearchListing = true;
		onBtnPerformSearchClicked(btnShowSearchedVODs);
		Log.i(tagAppClass, "onBtnShowSearchedVODsClicked():: Exiting");
	}
	
	/**
	 * Channel search is local and always rerun; it also makes the matches the active channel list,
	 * which the searched channel click listener indexes.
	 */
	public void onBtnShowSearchedChannelsClicked (View v) {
		Log.i(tagAppClass, "onBtnShowSearchedChannelsClicked():: Called");
		isShowingVODSearchListing = false;
		onBtnPerformSearchClicked(btnShowSearchedChannels);
		Log.i(tagAppClass, "onBtnShowSearchedChannelsClicked():: Exiting");
	}
	
	/**
	 * toggleVisibiltyOfSearchItemsListingAndInvertedStandardListing
	 * @param showSearchedListing
	 */
	private void toggleVisibiltyOfSearchItemsListingAndInvertedStandardListing(boolean showSearchedListing) {
	
		// Showing search hides all three panes under the results panel. Hiding it shows the pane
		// of the current filter and runs that pane's button handler with a null view; the category
		// and favorites handlers return early when already on their pane and firstTime is false,
		// so for them only the visibility set here takes effect.
		Log.i(tagAppClass, "onBtnShowSearchedChannelsClicked():: Called with showSearchedListing " + showSearchedListing);
		
		if (showSearchedListing) 
		{
			viewSearchedItemsTopContainer.setVisibility(View.VISIBLE);
			viewListChannels.setVisibility(View.INVISIBLE);
			viewListCategories.setVisibility(View.INVISIBLE);
			viewListFavorites.setVisibility(View.INVISIBLE);
		} 
		else 
		{
			viewSearchedItemsTopContainer.setVisibility(View.INVISIBLE);
	      	EFilterType selectedFilter = this.getSelectedFilter();
	  	
	      	switch (selectedFilter) 
	      	{
	      		case FILTER_TYPE_CHANNEL:
	      		{
	      			viewListChannels.setVisibility(View.VISIBLE);
	      			// A null view makes onBtnChannelsClicked restore categoryChannels as the
	      			// active list instead of the full subscription.
	      			onBtnChannelsClicked(null);
	      		}break;
	      		case FILTER_TYPE_CATEGORY: 
	      		{
	      			viewListCategories.setVisibility(View.VISIBLE);
	      			onBtnCategoriesClicked(null);
	      		}break;
	      		case FILTER_TYPE_FAVORITES: 
	      		{
	      			viewListFavorites.setVisibility(View.VISIBLE);
	      			onBtnFavoritesClicked(null);
	      		}break;
	       	}
		}
		
      	Log.i(tagAppClass, "onBtnShowSearchedChannelsClicked():: Exiting");
	}
	
	/**
	 * <b>function:</b> onBtnSearchClicked <br>
	 * <b>description:</b> toggles between the search view and the standard listing
	 * @param v
	 */
	public void onBtnSearchClicked(View v) {
		// The panes are switched before isShowingSearch changes, so the argument is the state
		// being entered: true when opening search, false when closing it.
		Log.i(tagAppClass, "onBtnSearchClicked():: Called");

		// before we proceed we want to first hide above container which relates to VOD modes
		toggleVisibiltyOfSearchItemsListingAndInvertedStandardListing( ! isShowingSearch );
		
	      	// Closing search restores the full subscribed list as both the active list and
	      	// categoryChannels, so a category filter chosen before the search is dropped.
	      	if (isShowingSearch) 
	      	{
	      		Log.i(tagAppClass, "onBtnSearchClicked():: Need to Hide Search View");
	      		btnSearch.setText("Search");
	      		Animation animation = AnimationUtils.loadAnimation(context,	R.drawable.view_hide_anim_slide_down);
	      		viewSearchChannels.startAnimation(animation);
	      		this.viewSearchChannels.setVisibility(View.GONE);
	      		
	      		this.viewFilterChannels.setVisibility(View.VISIBLE);
	
	      		isShowingSearch = false;
	      		
	      		viewNoSearchResultsText.setVisibility(View.GONE);

	      		GlobalSettings.setArrayActiveChannelsList(GlobalSettings.getUser().getUserSubscribedChannels());
	      		categoryChannels = GlobalSettings.getArrayActiveChannelsList();
	      		
	      		// Rebinds both channel adapters to the restored list, replacing any search matches
	      		// left in the active list.
	      		this.reloadChannelsBasedOnCurrentSelection();
	      		
	            this.eTextSearchField.clearFocus(); 
	            viewListChannels.requestFocus();
	      		this.channelsList.setSelectionAfterHeaderView();
	      		
	            // The display type buttons do not apply to the VOD categories pane, so they come
	            // back only on the channel and favorites panes.
	            if (this.getSelectedFilter() != EFilterType.FILTER_TYPE_CATEGORY)
	            	{
	            		Log.i(tagAppClass, "onBtnSearchClicked:: SINCE NOT ON CATEGORY SO SETTING VISIBLE FOR GRID BTNs VIEW!");
	            		this.viewBtnListGridsGroupContainer.setVisibility(View.VISIBLE);
	            	}
	            
	          // The keyboard is hidden using the search field's window token because that field
	          // held the input.
	          InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
	          imm.hideSoftInputFromWindow(eTextSearchField.getWindowToken(), 0);
	        } else {
	  		Log.i(tagAppClass, "onBtnSearchClicked():: Need to Show Search View");
	        	Animation animation = AnimationUtils.loadAnimation(context,	R.drawable.view_show_anim_slide_up);
	        	// Opening search hides the display type buttons and clears the old text so the
	        	// next search starts empty.
	        	this.viewBtnListGridsGroupContainer.setVisibility(View.GONE);
	        	
			    btnSearch.setText("Cancel Search");
	        	eTextSearchField.setText("");
	
	        	this.viewSearchChannels.startAnimation(animation);
	        	this.viewSearchChannels.setVisibility(View.VISIBLE);
	        	
	        	// INVISIBLE keeps the filter header's space, so the search header takes its place
	        	// without the layout below shifting.
	        	this.viewFilterChannels.setVisibility(View.INVISIBLE);
	        	this.viewSearchChannels.bringToFront();
	        	
	        	isShowingSearch = true;
	        	// Focus goes to the text field so the user can type at once; the D-pad handling in
	        	// onKeyDown moves it on from there.
	        	eTextSearchField.requestFocus();
	        }
    	
		Log.i(tagAppClass, "onBtnSearchClicked():: Exiting");
	}
	

	@Override
	public void handleServerSearchSuccessResponse(ArrayList<VODItemDTO> vodItems, String matchingText) {
		// A response is used only when the field still holds the text it was made for, compared
		// ignoring case, so a late answer to an older search cannot replace newer results; in that
		// case vodItemsCounted stays 0.
		Log.i(tagAppClass, "handleServerSearchSuccessResponse:: Called with textSearched " + matchingText);
		int vodItemsCounted = 0;
		if ((null != vodItems) &&
			eTextSearchField.getText().toString().equalsIgnoreCase(matchingText)) 
		{
			vodItemsCounted = vodItems.size();
			arraySearchedVODItems = vodItems;
			adapterSearchedVODItems.setVodItemsList(arraySearchedVODItems);
		} 
		
		// on selcting Searched VOD's only then we need to update UI one way or other
		if (isShowingVODSearchListing)
		{
		    // A count of zero shows the no-results label; any items hide it, undoing the label
		    // onBtnPerformSearchClicked showed when the request started.
		    if  (vodItemsCounted <= 0) 
		    {
		    	viewNoSearchedResultsText.setVisibility(View.VISIBLE);
		    	viewNoSearchResultsText.bringToFront();
		    } 
		    else 
		    {	    	
		    	viewNoSearchedResultsText.setVisibility(View.INVISIBLE);
		    }
			adapterSearchedVODItems.notifyDataSetChanged();
		}	    
	}
	
	@Override
	public void handleServerSearchErrorResponse(String matchingText) 
	{
		// On error the VOD grid is emptied and the no-results label shown, under the same text
		// match and VOD tab checks as the success path.
		Log.i(tagAppClass, "handleServerSearchErrorResponse:: Called with textSearched " + matchingText);
		
		/* 1- On Error : make sure arrays containing Searched VOD items are empty,
		 * 2- then associate that with Adapter
		 * 3- Make it notify for data set changed again to show empty grid views */
		if (eTextSearchField.getText().toString().equalsIgnoreCase(matchingText) && isShowingVODSearchListing)
		{
			adapterSearchedVODItems.setVodItemsList(new ArrayList<VODItemDTO>());
			adapterSearchedVODItems.notifyDataSetChanged();
			viewNoSearchedResultsText.setVisibility(View.VISIBLE);
			viewNoSearchResultsText.bringToFront();
		}
	}

	/**
	 * <b>function:</b> onBtnPerformSearchClicked <br>
	 * <b>description:</b> triggered when user hits search button , this mostly happens when user enters some search text to be matched
	 */
	public void onBtnPerformSearchClicked(View v) {
		// Shared by the search button, the editor action and both result tabs. The VOD branch
		// starts a server search on a worker thread; the channel branch filters locally and
		// finishes here.
		Log.i(tagAppClass, "onBtnPerformSearchClicked:: Called with isShowingVODSearchListing " + isShowingVODSearchListing);
		
  		// The label is hidden first and shown again at the end only when this pass has no results
  		// to show.
  		viewNoSearchedResultsText.setVisibility(View.INVISIBLE); // first make this invisible then check if it shows up
		
  		// we first get the text of the string from search text view
		String strSearch = eTextSearchField.getText().toString();
  	    int searchFoundItemsCount = 0; 
		
  		Log.i(tagAppClass, "onBtnPerformSearchClicked:: strSearch is " + strSearch + " strPreviousSearchText " + strPreviousSearchText);

  		// The field loses focus and the keyboard closes so the results grid can take focus.
  		eTextSearchField.clearFocus();
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(eTextSearchField.getWindowToken(), 0);

        // The VOD grid is shown and the channel grid hidden; both occupy the same place in the
        // results panel.
        if (isShowingVODSearchListing) 
        { // VOD Listing logic
		  	Log.i(tagAppClass, "onBtnPerformSearchClicked:: VOD Searched Listing");
		  	gridViewSearchedVODs.requestFocus();
		  	gridViewSearchedVODs.setVisibility(View.VISIBLE);
			gridViewSearchedChannels.setVisibility(View.INVISIBLE);
		  	
		  	// Example: after a search for news returned items, searching NEWS matches ignoring
		  	// case and reuses them; if news had returned nothing, the same text is sent again
		  	// because the list is empty and the text is not. An empty field matching the previous
		  	// text sends nothing.
		  	if ( ! strPreviousSearchText.equalsIgnoreCase(strSearch) ||
		  			(adapterSearchedVODItems.getVodItemsList().size() <= 0 && !strSearch.isEmpty()) ) 
		  	{
		  		// update the searched text with same to ensure minimal calls if any
		  		strPreviousSearchText = strSearch;
		  		Log.i(tagAppClass, "onBtnPerformSearchClicked:: Initiating new Search as String changed!");
		  		// now we initiate a single thread for Search as it returns values in async way
		  		initializingDialog = ProgressDialog.show(ChannelListingScreenActivity.this, "Searching ", "Searching for VODs...", true);
		  		// The progress dialog is shown before the thread starts and passed to the search
		  		// manager; the result arrives through handleServerSearchSuccessResponse or
		  		// handleServerSearchErrorResponse.
		  		Thread searchVODThread = new Thread(new VODItemsSearchManager(this, handler, strSearch, initializingDialog));
		  		searchVODThread.start();
		  	}
		  	else
		  	{
		  		// the results already shown are kept, so they count as found
		  		searchFoundItemsCount = adapterSearchedVODItems.getVodItemsList().size();
		  	}
	  } 
	  else 
	  { // channel logic
			Log.i(tagAppClass, "onBtnPerformSearchClicked:: Channels Searched Listing");
		  	gridViewSearchedChannels.requestFocus();
		  	gridViewSearchedVODs.setVisibility(View.INVISIBLE);
			gridViewSearchedChannels.setVisibility(View.VISIBLE);
		  	
	        // Channel search is local; the matches become the active channel list, so a click in
	        // the searched channel grid plays the row at the same position in that list.
	        ArrayList<ChannelDTO> filteredChannelsList = ChannelFilterationAndSearchManager.getChannelsMatchingTitleOrDescription(strSearch);
					
	     	GlobalSettings.setArrayActiveChannelsList(filteredChannelsList);
	        System.gc();
	        
	        // A null result counts as zero matches and is passed on to the adapter as it is.
	        if (filteredChannelsList != null) {
	     		searchFoundItemsCount = filteredChannelsList.size();
	    	}
	
	        adapterSearchedChannelItems.setArrayChannels(filteredChannelsList);
		  	adapterSearchedChannelItems.notifyDataSetChanged();
	  }

        // store the current search string so the same search is not repeated unless user initiates a new one
  		strPreviousSearchText = strSearch;
  		
    	// A new VOD search leaves searchFoundItemsCount at 0, so "no results" shows at once.
    	// handleServerSearchSuccessResponse hides it again when items arrive.
    	if (searchFoundItemsCount <= 0) {
    		viewNoSearchedResultsText.setVisibility(View.VISIBLE);
    		viewNoSearchResultsText.bringToFront();
    	} else {
    		viewNoSearchedResultsText.setVisibility(View.INVISIBLE);
    	}

        Log.i(tagAppClass, "onBtnPerformSearchClicked:: Exiting");
    
	}

	/**
	 * <b>function:</b> onBtnChannelsClicked <br>
	 * <b>description:</b> shows Channels list
	 * @param v if it is null then means this has either come from Categories Filtration or Search, if its not null then means this is coming from Channels Filtration Button
	 */
	public void onBtnChannelsClicked(View v) {
		// Running it while already on channels skips the slide animations but still resets the
		// active list, the filter, the bold button and focus.
		Log.i(tagAppClass, "onBtnChannelsClicked:: Called");
		boolean shouldSlideFromLefToRight = true;
		
		EFilterType selectedFilter = this.getSelectedFilter();
		if (selectedFilter == EFilterType.FILTER_TYPE_CHANNEL) {
			Log.i(tagAppClass, "onBtnChannelsClicked:: EXITING FROM TOP AS ALREADY ON IT");
			shouldSlideFromLefToRight = false;
		}

		this.setAllButtonsToDefaultState();
		btnShowChannelsList.setTypeface(Typeface.DEFAULT_BOLD);

		this.setSelectedFilter(EFilterType.FILTER_TYPE_CHANNEL);
		this.viewBtnListGridsGroupContainer.setVisibility(View.VISIBLE);

		// A null view restores categoryChannels but does not rebind the adapters; the category
		// listener rebinds them itself before calling here.
		if (v == null) {
			Log.i(tagAppClass, "onBtnChannelsClicked:: Setting filtered channels as coming from categories or search");
			GlobalSettings.setArrayActiveChannelsList(categoryChannels);
		} // by default user we keep showing all channels
		else {
			Log.i(tagAppClass, "onBtnChannelsClicked:: Since its directly called by user's on click on Channels Button");
			GlobalSettings.setArrayActiveChannelsList(GlobalSettings.getUser().getUserSubscribedChannels());
			// Through the registered reference both the kept list and the adapters switch back to
			// the full subscription, clearing any category filter.
			GlobalSettings.getRefActivityChListingScreen().categoryChannels = GlobalSettings.getArrayActiveChannelsList();
			
			GlobalSettings.getRefActivityChListingScreen().reloadChannelsBasedOnCurrentSelection();
		}
		
		// The outgoing pane, favorites or categories, is made visible so its slide-out animation
		// can be seen while channels slide in from the same side; all three visibilities are set
		// for good at the end of the method.
		if (shouldSlideFromLefToRight) {
			Animation animation = AnimationUtils.loadAnimation(context, R.drawable.view_show_anim_slide_right);
			Animation animation2 = null;
			
			if (selectedFilter == EFilterType.FILTER_TYPE_FAVORITES) {
				//we are showing channels on right so we hide it on left
				animation2 = AnimationUtils.loadAnimation(context, R.drawable.view_hide_anim_slide_right);
				viewListFavorites.startAnimation(animation2);
				viewListFavorites.setVisibility(View.VISIBLE);
			}
				else {
					//we are showing channels on right so we hide it on left
					animation2 = AnimationUtils.loadAnimation(context,	R.drawable.view_hide_anim_slide_right);
					viewListCategories.startAnimation(animation2);
					viewListCategories.setVisibility(View.VISIBLE);
					animation = AnimationUtils.loadAnimation(context, R.drawable.view_show_anim_slide_right);
				}
		
				channelsList.setSelection(0);
				viewListChannels.startAnimation(animation);
				viewListChannels.setVisibility(View.VISIBLE);
				viewListChannels.bringToFront();
			}

		// While search is open focus is left where it is, so the search field keeps it.
		if (!isShowingSearch) {
			if (selectedChannelDisplayType == EChannelDisplayType.DISPLAY_TYPE_LIST) {
				channelsList.requestFocus();
			} else {
				channelsGrid.requestFocus();
			}
		}
				
		// Final visibility of the three panes, set after the animations have started.
		viewListChannels.setVisibility(View.VISIBLE);
		viewListCategories.setVisibility(View.INVISIBLE);
		viewListFavorites.setVisibility(View.INVISIBLE);

		Log.i(tagAppClass, "onBtnChannelsClicked:: Exiting");
	}

	/**
	 * <b>function:</b> onBtnCategoriesClicked <br>
	 * <b>description:</b> this method shows the Categories wise listing
	 * @param v
	 */
	public void onBtnCategoriesClicked(View v) {
		// Returns early when categories are already shown, unless firstTime asks for a full setup.
		Log.i(tagAppClass, "onBtnCategoriesClicked:: Called");

		EFilterType selectedFilter = this.getSelectedFilter();
		
		if (selectedFilter == EFilterType.FILTER_TYPE_CATEGORY
				&& !firstTime) {
			Log.i(tagAppClass, "onBtnCategoriesClicked:: EXITING FROM TOP AS ALREADY ON IT");
			return;
		}
		
		this.setAllButtonsToDefaultState();
		btnShowCategoriesList.setTypeface(Typeface.DEFAULT_BOLD);

		firstTime = false;
		
		this.setSelectedFilter(EFilterType.FILTER_TYPE_CATEGORY);
		// Display type buttons do not apply to VOD categories, so they are hidden here.
		this.viewBtnListGridsGroupContainer.setVisibility(View.GONE);

		// The adapter is only rebuilt when missing; otherwise the one from onCreate is kept.
		if (vodCatListingAdapter == null) {
			Log.i(tagAppClass, "onBtnCategoriesClicked:: Instantiating new VOD Cats Adapter");
			vodCatListingAdapter = new VODCategoryListingAdapter(this, R.id.vod_category_list_item, GlobalSettings.getUser().getUserSubscribedVODCategories());
			
			listViewVODCategories.setAdapter(vodCatListingAdapter);
			listViewVODCategories.setOnItemSelectedListener(new VODCategoriesListItemSelectionListener());
			listViewVODCategories.setOnItemClickListener(new HandleVODCategoryClickSelectionListener(this));
		}
		Log.i(tagAppClass, "onBtnCategoriesClicked:: Instantiating new VOD Cats Adapter");

		listViewVODCategories.setFocusable(true);
		listViewVODCategories.requestFocus();

		Animation animation=null;
	
		// Coming from favorites the panes slide right; coming from channels or search they slide
		// left, matching the order channels, categories, favorites.
		if (selectedFilter == EFilterType.FILTER_TYPE_FAVORITES) {
			//hide favorites list
			animation= AnimationUtils.loadAnimation(context,R.drawable.view_hide_anim_slide_right);
			viewListFavorites.startAnimation(animation);
			viewListFavorites.setVisibility(View.VISIBLE);
			//show category list
			animation = AnimationUtils.loadAnimation(context, R.drawable.view_show_anim_slide_right);
		} else {
			//hide channel list
			animation= AnimationUtils.loadAnimation(context,
					R.drawable.view_hide_anim_slide_left);
			viewListChannels.startAnimation(animation);
			viewListChannels.setVisibility(View.VISIBLE);
			//show category list
			animation = AnimationUtils.loadAnimation(context,
					R.drawable.view_show_anim_slide_left);
		}

		viewListCategories.startAnimation(animation);
		viewListCategories.setVisibility(View.VISIBLE);
		viewListCategories.bringToFront();
		
		listViewVODCategories.requestFocus();
		listViewVODCategories.setSelection(0);
			
		// Final visibility of the three panes, set after the animations have started.
		viewListChannels.setVisibility(View.INVISIBLE);
		viewListCategories.setVisibility(View.VISIBLE);
		viewListFavorites.setVisibility(View.INVISIBLE);
		
		Log.i(tagAppClass, "onBtnCategoriesClicked:: Exiting");
	}
	
	/**
	 * <b>function:</b> onBtnFavoritesClicked <br>
	 * <b>description:</b> this method shows the favorite channels listing
	 * @param v
	 */
	public void onBtnFavoritesClicked(View v) {
		// The favorites are read before the early return check, so the lookup runs on every call.
		ArrayList<ChannelDTO> arrayFavorites = ChannelFilterationAndSearchManager.getArrayFavorites();

		Log.i(tagAppClass, "onBtnFavoritesClicked:: Called");
		// Returns early when favorites are already shown, unless firstTime asks for a full
		// rebuild, as the login and logout callbacks do.
		if (this.getSelectedFilter() == EFilterType.FILTER_TYPE_FAVORITES
				&& !firstTime) {
			Log.i(tagAppClass, "onBtnFavoritesClicked:: EXITING FROM TOP AS ALREADY ON IT");
			return;
		}
		
		firstTime = false;
		
		this.setAllButtonsToDefaultState();
		btnShowFavoritesList.setTypeface(Typeface.DEFAULT_BOLD);

		this.setSelectedFilter(EFilterType.FILTER_TYPE_FAVORITES);
		//we show setting buttons now on favorites too
		this.viewBtnListGridsGroupContainer.setVisibility(View.VISIBLE);

		// The favorites become the active list, so a click at a position in the favorites list or
		// grid plays that favorite.
		GlobalSettings.setArrayActiveChannelsList(arrayFavorites);
		if (arrayFavorites.size() > 0) {
			//click on favorites button and not view no results text
			viewTextNoFavorites.setVisibility(View.GONE);
			
			// Both adapters are rebuilt over the current favorites on each full pass, so added or
			// removed favorites show up.
			this.setFavoritesAdapter(new FavoritesListAdapter(this, R.id.listViewFavorites, arrayFavorites));
			this.setChFavoriteGridAdapter(new ChannelsGridAdapter(this, R.id.channel_grid_item_rellayout, arrayFavorites));

			showChannelsOnUserPreferredMode (getSelectedChannelDisplayType());
			// showChannelsOnUserPreferredMode leaves grid adapters alone in LIST mode, so the
			// column count and width are copied from the channel grid adapter here to keep the
			// favorites grid matched in every mode.
			this.chFavoriteGridAdapter.setCurrColmunsCount(chGridAdapter.getCurrColmunsCount());
			this.chFavoriteGridAdapter.setDisplayWidthDp(chGridAdapter.getDisplayWidthDp());
			
			listViewFavorites.setAdapter(this.getFavoritesAdapter());
			// to ensure none of the rows are disabled and properly handled in
			// terms of selection
			listViewFavorites.setFocusable(true);
			listViewFavorites.requestFocus();
	
			// now since we have favorites list setup lets set listener
			listViewFavorites.setOnItemClickListener(new HandleFavoriteClickSelectionListener(this));
			
			favoritesGrid.setAdapter(this.getChFavoriteGridAdapter());
			// now since we have favorites list setup lets set listener
			favoritesGrid.setOnItemClickListener(new HandleFavoriteClickSelectionListener(this));

			listViewFavorites.bringToFront();
		} else {
			/* display message saying that No Favorites Message */
			
			if (GlobalSettings.isUserLoggedIn()) {
				viewTextNoFavorites.setText(R.string.label_text_view_no_favorites);
			} else {
				viewTextNoFavorites.setText(R.string.label_text_view_no_not_logged_in_favorites);
			}
           	listViewFavorites.setVisibility(View.GONE);
           	favoritesGrid.setVisibility(View.GONE);
           	viewTextNoFavorites.setVisibility(View.VISIBLE);
           	viewTextNoFavorites.bringToFront();
		}

		// The favorites list is scrolled back to its first row.
		listViewFavorites.smoothScrollToPosition(0);

		Animation animation = AnimationUtils.loadAnimation(context,
				R.drawable.view_show_anim_slide_left);

		viewListFavorites.startAnimation(animation);
		viewListFavorites.setVisibility(View.VISIBLE);

		viewListFavorites.bringToFront();

		// Channels slide out to the left while favorites slide in, whichever pane was shown
		// before.
		Animation animation2 = AnimationUtils.loadAnimation(context,	R.drawable.view_hide_anim_slide_left);
		viewListChannels.startAnimation(animation2);
		viewListChannels.setVisibility(View.VISIBLE);

		// Focus goes to whichever favorites view the display type makes visible.
		if (selectedChannelDisplayType == EChannelDisplayType.DISPLAY_TYPE_LIST) {
			listViewFavorites.requestFocus();
		} else {
			favoritesGrid.requestFocus();
		}
		
		viewListChannels.setVisibility(View.INVISIBLE);
		viewListCategories.setVisibility(View.INVISIBLE);
		viewListFavorites.setVisibility(View.VISIBLE);

		Log.i(tagAppClass, "onBtnFavoritesClicked:: Exiting");
	}
    
    /**
     * <b>function:</b> navigateToLoginActivity <br>
     * <b>description:</b> called to handle user login if user hits login button
     */
    private void navigateToLoginActivity() {
    	// Marks the login as forced and not started from a DVR screen, then starts the login
    	// screen by posting a LaunchNewActivityManager to the UI thread.
    	Log.i(tagAppClass, "navigateToLoginActivity()::Called");
		GlobalSettings.setForceLoginIntiated(true);
		
		// lets first set in Global settings that user initiated this login process
		GlobalSettings.setIsLoginInitiatedFromDVR(false);
		
		isGuideReloadedAfterLogin = false; // to ensure that on return from login guide is updated immidiately 
		Intent newActivity = new Intent(this, UserLoginScreenActivity.class);
		runOnUiThread(new LaunchNewActivityManager(newActivity, this, null));
		Log.i(tagAppClass, "navigateToLoginActivity()::Exiting");
    }
    
    /**
     * <b>function:</b> onLogoutClick <br>
     * <b>description:</b> called on hits of Logout button
     */
	public void onLogoutClick(View v) {
		// The button doubles as login. When logged in it opens the logout confirmation, and logout
		// only starts on Yes; when logged out it goes straight to the login screen.
		Log.i(tagAppClass, "onLogoutClick()::Called with isLoggedIN " + GlobalSettings.isUserLoggedIn());
		
		if (GlobalSettings.isUserLoggedIn()) {
			Log.i(tagAppClass, "onLogoutClick():: Need to carry out Logout operation");
			handleBackNavigation();
		} else {
			Log.i(tagAppClass, "onLogoutClick():: Navigating to Login Screen");
			navigateToLoginActivity();
		}
		Log.i(tagAppClass, "onLogoutClick()::Exiting");
	}
    
    /**
     * <b>function:</b> pefromUserLogoutProcess <br>
     * <b>description:</b> called to perform user logout from portal upon logout request
     */
    private void pefromUserLogoutProcess () {
    	// Sets the logging-out flag and shows a progress dialog, then runs UserLogoutManager on a
    	// thread with the session id read now. userLoggedOut ends by dismissing that dialog.
    	Log.i(tagAppClass, "pefromUserLogoutProcess()::Called");
		GlobalSettings.setLoggingOut(true);
		initializingDialog = ProgressDialog.show(this, "Logging Out", "Please wait...", true);
		GlobalSettings.setScreenLevel(3);
		
		String sessionID = GlobalSettings.getUser().getSessionID();
		Thread logoutThread = new Thread( new UserLogoutManager(this, handler, sessionID, initializingDialog) );
		logoutThread.start(); 
				
		Log.i("LaunchLoginActivity::pefromUserLogoutProcess()", " Exiting");
    }
    
	 /**
	 * asks the logged out user for confirmation before closing the screen
	 */
	private void handleBackNavigationNoLoggedIn() {
		  // Yes marks the quit in GlobalSettings and finishes the screen through activityCleanup;
		  // No has no listener, so the dialog just closes.
		  Log.i (tagAppClass, "handleBackNavigationNoLoggedIn() Called" );
		  Dialog exitDialog = twoButtonsDialog("Exit App", "Are you sure you want to Exit?", "Yes", new DialogInterface.OnClickListener() {
		        public void onClick(DialogInterface dialog, int id) {
		    		  Log.i (tagAppClass, "handleBackNavigationNoLoggedIn() User opted to EXIT App" );
		    		  GlobalSettings.setIsQuitCloseAppInitiated(true);
		    		  activityCleanup ();
		        }
		    }, "No", null, this);
		  
		  exitDialog.show();
		  Log.i (tagAppClass, "handleBackNavigationNoLoggedIn() Exiting" );
	}
	 
	 /**
    * <b>function:</b> handleBackNavigation <br>
    * <b>description:</b> asks the logged in user to confirm logging out
    */
	private void handleBackNavigation() {
		// Only asks; the logout itself runs from UserLogoutConfirmationYesHandler when the user
		// picks Yes.
		Log.i (tagAppClass, "handleBackNavigation() Logging User out" );
		Dialog logoutDialog = twoButtonsDialog("Logout", "Are you sure you want to log out?", "Yes", new UserLogoutConfirmationYesHandler(this), "No", null, this); 
		logoutDialog.show();
		Log.i (tagAppClass, "handleBackNavigation() Exiting" );
	}
	
	  /**
	 * <b>function:</b> showProceedToLoginConfirmationDialog <br>
	 * <b>description:</b> shows a confirmation dialog box
	 */
	private void showProceedToLoginConfirmationDialog () {
		  // Shown when a channel or VOD category needs a login; Login opens the login screen and
		  // Cancel just closes the dialog.
		  Log.i (tagAppClass, "showProceedToLoginConfirmationDialog() Called..");
			Dialog loginDialog = twoButtonsDialog("Login Required", "You need login to watch", "Login", new UserLoginConfirmationYesHandler(this), "Cancel", null, this); 
			loginDialog.show();
		  Log.i (tagAppClass, "showProceedToLoginCOnfirmationDialog() Exiting" );
	  }
	
	 /**
	 * <b>function:</b> onKeyDown <br>
	 * <b>description:</b> this method handles all keys while this activity is in view
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back unwinds in steps. Example: on favorites with search open, the first back returns to
		// channels, the second closes search, and the third asks to log out or to exit depending
		// on the login state. D-pad keys are consumed only where this method moves focus or
		// changes an icon; otherwise false is returned.
		Log.i(tagAppClass, "onKeyDown():: Called with " + keyCode);
	    boolean eventConsumed = false;
		
	    // user hits back button to trigger some action we show dialog for user to close the app
	    if (keyCode == KeyEvent.KEYCODE_BACK) { 
	    	if (this.getSelectedFilter() != EFilterType.FILTER_TYPE_CHANNEL) {
	    		Log.i(tagAppClass, "HandleFavoriteClickSelectionListener:: EXITING FROM TOP AS NOT IN FAVORITES LIST");
    			onBtnChannelsClicked(null);
    			return true;
    		}
	    	
	    	if (isShowingSearch) {
	    		onBtnSearchClicked(null);
    			return true;
	    	}
	    		
	    	// explicitly invoke code to close the app if user attempts back after logged out
	    	if (GlobalSettings.isUserLoggedIn()) {
		    	Log.i(tagAppClass, "onKeyDown()::HANDLING BACK KEY PRESS AS USER LOGGED IN" );
		    	handleBackNavigation(); 
			} else {
				Log.i(tagAppClass, "onKeyDown()::HANDLING BACK KEY PRESS AS STANDARD WITH USER LOGGED OUT CASE!");
				handleBackNavigationNoLoggedIn();
			}
	    	eventConsumed = true;
			
	    } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
	    	// Right and left switch the selected row's favorite icon to its focused or unfocused
	    	// look, only in the channel and favorites lists, and are consumed only when that row
	    	// and icon exist.
	    	Log.i(tagAppClass, "onKeyDown()::KEYCODE_DPAD_RIGHT ");
	    	if (this.listViewFavorites.isFocused()) {
		    	View selectedItem = listViewFavorites.getSelectedView();
		    	if (selectedItem != null) {
		    		FavoritesImageView favoritesImageView = (FavoritesImageView) selectedItem.findViewById(R.id.imgFavoritesIcon);
		    		if (favoritesImageView != null) {
			    		favoritesImageView.showAsFocused();
			    		eventConsumed = true;
		    		}
		    	}
	    	} else if (this.channelsList.isFocused()) {		    	
		    	View selectedItem = channelsList.getSelectedView();
		    	if (selectedItem != null) {
		    		FavoritesImageView favoritesImageView = (FavoritesImageView) selectedItem.findViewById(R.id.imgFavoritesIcon);
		    		if (favoritesImageView != null) {
			    		favoritesImageView.showAsFocused();
			    		eventConsumed = true;
		    		}
		    	}
	    	}
	    } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
	    	Log.i(tagAppClass, "onKeyDown()::KEYCODE_DPAD_LEFT ");
	    	if (this.listViewFavorites.isFocused()) {
		    	View selectedItem = listViewFavorites.getSelectedView();
		    	if (selectedItem != null) {
		    		FavoritesImageView favoritesImageView = (FavoritesImageView) selectedItem.findViewById(R.id.imgFavoritesIcon);
		    		if (favoritesImageView != null) {
			    		favoritesImageView.showAsUnFocused();
			    		eventConsumed = true;
		    		}
		    	}
	    	} else if (this.channelsList.isFocused()) {		    	
		    	View selectedItem = channelsList.getSelectedView();
		    	if (selectedItem != null) {
		    		FavoritesImageView favoritesImageView = (FavoritesImageView) selectedItem.findViewById(R.id.imgFavoritesIcon);
		    		if (favoritesImageView != null) {
			    		favoritesImageView.showAsUnFocused();
			    		eventConsumed = true;
		    		}
		    	}
	    	}
	    } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
	    	// Down moves from the filter buttons or the search field into the current pane's list;
	    	// from the search button it goes to the field while search is open, else to the
	    	// channels button.
	    	Log.i(tagAppClass, "onKeyDown()::KEYCODE_DPAD_DOWN ");
	    	if (this.btnShowChannelsList.isFocused() || this.btnShowCategoriesList.isFocused() || this.btnShowFavoritesList.isFocused()) {
	    		Log.i(tagAppClass, "onKeyDown()::FOCUS ON FILTERS ");
	    		this.setFocusOnListViewBasedOnSelectedFilter();
	    		eventConsumed = true;
	    	} else if (this.btnSearch.isFocused()) {
	    		Log.i(tagAppClass, "onKeyDown:: BTN SEARCH WITH FOCUS");
	    		if (this.isShowingSearch) {
	    			Log.i(tagAppClass, "onKeyDown:: SINCE SHOWING SEARCH SO GIVING FOCUS TO btnPerformSearch");
	    			this.eTextSearchField.requestFocus();
	    			eventConsumed = true;
	    		} else {
		    		Log.i(tagAppClass, "onKeyDown:: SINCE NOT SHOWING SEARCH SO GIVING FOCUS TO btnShowChannels");
		    		this.btnShowChannelsList.requestFocus();
	    			eventConsumed = true;
	    		}
	    	} else if (this.eTextSearchField.isFocused() || this.btnPerformSearch.isFocused()) {
	    		Log.i(tagAppClass, "onKeyDown()::FOCUS ON btnPerformSearch || eTextSearchField ");
	    		this.setFocusOnListViewBasedOnSelectedFilter();
	    		eventConsumed = true;
	    	}
	    } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
	    	// Up moves from the filter buttons or the search field to the search button; from the
	    	// channel list it goes to the search field or, with search closed, to the channels
	    	// button.
	    	Log.i(tagAppClass, "onKeyDown()::KEYCODE_DPAD_UP ");
	    	if (this.btnShowChannelsList.isFocused() || this.btnShowCategoriesList.isFocused() || this.btnShowFavoritesList.isFocused()) {
	    		Log.i(tagAppClass, "onKeyDown(KEYCODE_DPAD_UP)::FOCUS ON FILTERS ");
	    		this.btnSearch.requestFocus();
	    		eventConsumed = true;
	    	} else if (this.eTextSearchField.isFocused() || this.btnPerformSearch.isFocused()) {
	    		Log.i(tagAppClass, "onKeyDown(KEYCODE_DPAD_UP)::FOCUS ON SEARCH FILTERS ");
	    		this.btnSearch.requestFocus();
	    		eventConsumed = true;
	    	}  else if (this.channelsList.isFocused()) {
	    		Log.i(tagAppClass, "onKeyDown(KEYCODE_DPAD_UP)::FOCUS ON Channels List ");
	    		if (this.isShowingSearch) {
		    		Log.i(tagAppClass, "onKeyDown(KEYCODE_DPAD_UP)::Since Showing Search so taking focus back on search field ");
	    			this.eTextSearchField.requestFocus();
	    			eventConsumed = true;
	    		} else {
		    		Log.i(tagAppClass, "onKeyDown(KEYCODE_DPAD_UP)::NOT Showing Search so swicthing focus to CHannels  button");
	    			this.btnShowChannelsList.requestFocus();
	    			eventConsumed = true;
	    		}
	    	}
	    } 
	    
	    return eventConsumed;
	}
	
	/**
	 * moves focus to the list belonging to the currently selected filter
	 */
	private void setFocusOnListViewBasedOnSelectedFilter() {
		// Picks the ListView of the current pane and falls back to the channel list; the grids are
		// never chosen here.
		ListView viewToFocusOn = this.channelsList;
		EFilterType selectedFilter = this.getSelectedFilter();
	    switch (selectedFilter)
	    {
	    	case FILTER_TYPE_CHANNEL:
	    	{
	    		Log.i(tagAppClass, "onKeyDown:: FILTER_TYPE_CHANNEL");
	    		viewToFocusOn = this.channelsList;
	    	}break;
	    	case FILTER_TYPE_CATEGORY:
	    	{
	    		Log.i(tagAppClass, "onKeyDown:: FILTER_TYPE_CATEGORY");
	    		viewToFocusOn = this.listViewVODCategories;
	    	} break;
	    	case FILTER_TYPE_FAVORITES:
	    	{
	    		Log.i(tagAppClass, "onKeyDown:: FILTER_TYPE_FAVORITES");
	    		viewToFocusOn = this.listViewFavorites;
	    	} break;
	    	default: 
	    	{
	    		Log.i(tagAppClass, "onKeyDown:: DEFAULT");
	    		viewToFocusOn = this.channelsList;
	    	}break;
	    }
	    
	    viewToFocusOn.requestFocus();
	}
	
	/**
	 * <b>class:</b> HandleCategoryClickSelectionListener <br>
	 * <b>description:</b> shows the channels of the selected country / category
	 */
	private class HandleCategoryClickSelectionListener implements ExpandableListView.OnChildClickListener {
		
		private Activity parentActivity;
		
		public HandleCategoryClickSelectionListener (Activity parentActivity) {
			this.parentActivity = parentActivity;
		}
		
		@Override
		public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
			// Ignores clicks unless the categories pane is current. Otherwise it makes the chosen
			// country or category the active list and kept list, reloads the adapters and switches
			// to the channels pane.
			ArrayList<ChannelDTO> selectedCategoryChannels = null;

			if (getSelectedFilter() != EFilterType.FILTER_TYPE_CATEGORY) {
	    		Log.i(tagAppClass, "HandleCategoryClickSelectionListener:: EXITING FROM TOP AS NOT IN CATEGORIES LIST");
    			return false;
    		}
			
			GlobalSettings.setPlayingFavorites(false);
			
			//first get the the kind selected if group position> 0
			Object[] countryNames = ChannelFilterationAndSearchManager.getAvailableCountries().toArray();
			Arrays.sort(countryNames, 0, countryNames.length);
			String selectedCountryKey = (String) countryNames[groupPosition - 1];

			Object[] categoriesForCountry = ChannelFilterationAndSearchManager.getAvailableCategoriesForCountry(selectedCountryKey).toArray();
			Arrays.sort(categoriesForCountry, 0, categoriesForCountry.length);
			
			// Child 0 takes every channel of the country; child k takes the (k-1)th category in
			// sorted order. Example: categories News and Movies sort to Movies, News, and child 2
			// picks News.
			if (childPosition > 0) {				
				String selectedCategoryKey = (String) categoriesForCountry[childPosition - 1];
				selectedCategoryChannels = ChannelFilterationAndSearchManager.getChannelsForCategoryInCountry(selectedCountryKey, selectedCategoryKey);
				
				// Both the kept list and the active list are set, so onBtnChannelsClicked(null)
				// below shows exactly these channels.
				categoryChannels = selectedCategoryChannels;
				GlobalSettings.setArrayActiveChannelsList(selectedCategoryChannels);
			} else {				
				selectedCategoryChannels = ChannelFilterationAndSearchManager.getChannelsForCategoryInCountry(selectedCountryKey);
				categoryChannels = selectedCategoryChannels;
				
				GlobalSettings.setArrayActiveChannelsList(selectedCategoryChannels);
			}
			
			Log.i("HandleCategoryClickSelectionListener::onChildClick()", " Selected Group Position " + groupPosition +" category Position " + childPosition );

			reloadChannelsBasedOnCurrentSelection (); // now channels listing has been reloaded 

			onBtnChannelsClicked(null); // since these are channels coming from selected Categories to it again to show them
			
			// Returning false leaves the click unconsumed for the ExpandableListView.
			return false;
		}
	}
	
//To handle the selection of Categorys Start
	private class HandleVODCategoryClickSelectionListener implements AdapterView.OnItemClickListener {

		private Activity parentActivity;
		
		public HandleVODCategoryClickSelectionListener (Activity parentActivity) {
			this.parentActivity = parentActivity;
		}
		
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position,	long id) {
			// Ignores clicks unless the categories pane is current. Otherwise it stores the
			// position, keeps the row near the top, and loads the category's VOD items unless a
			// login is required first.
			if (getSelectedFilter() != EFilterType.FILTER_TYPE_CATEGORY) {
        		Log.i(tagAppClass, "HandleVODCategoryClickSelectionListener:: EXITING FROM TOP AS NOT IN CATEGORY LIST");
    			return;
    		}
			
			GlobalSettings.setPlayingFavorites(false);
			GlobalSettings.setSelectedVODCategory(position);
			
			//since we want to move to top most line so lets get this little efficiently
			listViewVODCategories.setSelection (position); 
			
			// getChildAt counts visible children, not adapter positions; when no child sits at
			// that index the saved offset is 0.
			View specificView = listViewVODCategories.getChildAt(position);
			topVODCategoriesList = (specificView == null) ? 0 : specificView.getTop();
			// Puts the clicked row three pixels below the top of the list.
			listViewVODCategories.setSelectionFromTop(position, 3); 
			
			Log.i("HandleVODCategoryClickSelectionListener::onItemClick()", " Selected VOD Category Position " + position + " topVODCategoriesList " + topVODCategoriesList);
			
			VODDTO selectedCategory = GlobalSettings.getUser().getUserSubscribedVODCategories().get(position);
			
			// Categories without a VOD items URL do nothing on click.
			if ((selectedCategory != null) &&
				(selectedCategory.getVodItemsURL() != null) && (!selectedCategory.getVodItemsURL().isEmpty()) ) {
				
				// A category whose key VOD flag is true, ignoring case, needs a logged-in user;
				// otherwise a login prompt is shown instead of loading.
				if (!GlobalSettings.isUserLoggedIn() && selectedCategory.getIsKeyVOD().equalsIgnoreCase("true")) {
					Log.i("HandleVODCategoryClickSelectionListener::onItemClick()", " Since Login Required asking User ");
					showProceedToLoginConfirmationDialog ();
				} else {
					// The dialog is shared with the loader thread, which is given the selected
					// category and the handler.
					initializingDialog = ProgressDialog.show(parentActivity, "Loading VOD List ", "Attempting to load VOD Items...", true);
					Log.i("HandleVODCategoryClickSelectionListener::onItemClick()", " Proceeding with pulling DVR");
					Thread thread = new Thread(new VODCategoryItemsManager(parentActivity, handler, selectedCategory, initializingDialog));
					thread.start();
				}
			}
			
			Log.i("HandleVODCategoryClickSelectionListener::onItemClick()", " Done Exiting :P");
		}
		
	}
//To handle the selection of Categorys End

	
	//*****************VOD Categories Track Selection Listener Start*******************//
	private class VODCategoriesListItemSelectionListener implements AdapterView.OnItemSelectedListener {
		
		/**
		 * Only tracks the last selected position; -1 means none.
		 */
		private int previousSelectedIndex = -1;
		
		public VODCategoriesListItemSelectionListener () {
		}
		
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			Log.i(tagAppClass, "VODCategoriesListItemSelectionListener::onItemSelected() Called and previousSelectedIndex " + previousSelectedIndex );
			if (previousSelectedIndex != -1) {
				View previousSelectedView = listViewVODCategories.getChildAt(previousSelectedIndex);
				if (previousSelectedView != null) {
					// category rows have no focus state to reset
				}
			}
			
			previousSelectedIndex = position;
			Log.i(tagAppClass, "VODCategoriesListItemSelectionListener::onItemSelected() EXITING");
		}
		
		public void onNothingSelected(AdapterView<?> parent) {
			Log.i(tagAppClass, "VODCategoriesListItemSelectionListener::onNothingSelected() Called and previousSelectedIndex " + previousSelectedIndex );

			if (previousSelectedIndex != -1) {
				View previousSelectedView = listViewVODCategories.getChildAt(previousSelectedIndex);
				if (previousSelectedView != null) {
					// category rows have no focus state to reset
				}
			}
			previousSelectedIndex = -1;
			Log.i(tagAppClass, "VODCategoriesListItemSelectionListener::onNothingSelected() EXITING");
		}
	}
	//*****************VOD Categories Track Selection Listener End*******************//
	
	
	
	//******************Favorites Track Selection Listener Start*******************//
	private class FavoritesListItemSelectionListener implements AdapterView.OnItemSelectedListener {
		
		/**
		 * When the selection moves, the previous row's favorite icon is switched back to
		 * unfocused, since the right key may have shown it focused. The stored index is passed to
		 * getChildAt, which counts visible rows.
		 */
		private int previousSelectedIndex = -1;
		
		public FavoritesListItemSelectionListener () {
		}
		
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			Log.i(tagAppClass, "FavoritesListItemSelectionListener::onItemSelected() Called and previousSelectedIndex " + previousSelectedIndex );
			if (previousSelectedIndex != -1) {
				View previousSelectedView = listViewFavorites.getChildAt(previousSelectedIndex);
				if (previousSelectedView != null) {
	        		FavoritesImageView favoritesImageView = (FavoritesImageView) previousSelectedView.findViewById(R.id.imgFavoritesIcon);
					if (favoritesImageView != null) {
						favoritesImageView.showAsUnFocused();
					}
				}
			}
			
			previousSelectedIndex = position;
			Log.i(tagAppClass, "FavoritesListItemSelectionListener::onItemSelected() EXITING");
		}
		
		public void onNothingSelected(AdapterView<?> parent) {
			Log.i(tagAppClass, "FavoritesListItemSelectionListener::onNothingSelected() Called and previousSelectedIndex " + previousSelectedIndex );

			if (previousSelectedIndex != -1) {
				View previousSelectedView = listViewFavorites.getChildAt(previousSelectedIndex);
				if (previousSelectedView != null) {
					FavoritesImageView favoritesImageView = (FavoritesImageView) previousSelectedView.findViewById(R.id.imgFavoritesIcon);
					if (favoritesImageView != null) {
						favoritesImageView.showAsUnFocused();
					}
				}
			}
			previousSelectedIndex = -1;
			Log.i(tagAppClass, "FavoritesListItemSelectionListener::onNothingSelected() EXITING");
		}
	}
	//******************Favorites Track Selection Listener End*******************//

	//*******************Channel Track Selection Listener Start*******************//
	private class ChannelListItemSelectionListener implements AdapterView.OnItemSelectedListener {
		
		/**
		 * Same as the favorites selection listener, for the channel list: the previous row's
		 * favorite icon is reset when the selection moves.
		 */
		private int previousSelectedIndex = -1;
		
		public ChannelListItemSelectionListener () {
		}
		
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			Log.i(tagAppClass, "ChannelListItemSelectionListener::onItemSelected() Called and previousSelectedIndex " + previousSelectedIndex );
			if (previousSelectedIndex != -1) {
				View previousSelectedView = channelsList.getChildAt(previousSelectedIndex);
				if (previousSelectedView != null) {
	        		FavoritesImageView favoritesImageView = (FavoritesImageView) previousSelectedView.findViewById(R.id.imgFavoritesIcon);
					if (favoritesImageView != null) {
						favoritesImageView.showAsUnFocused();
					}
				}
			}
			
			previousSelectedIndex = position;
			Log.i(tagAppClass, "ChannelListItemSelectionListener::onItemSelected() EXITING");
		}
		
		public void onNothingSelected(AdapterView<?> parent) {
			Log.i(tagAppClass, "ChannelListItemSelectionListener::onNothingSelected() Called and previousSelectedIndex " + previousSelectedIndex );

			if (previousSelectedIndex != -1) {
				View previousSelectedView = channelsList.getChildAt(previousSelectedIndex);
				if (previousSelectedView != null) {
					FavoritesImageView favoritesImageView = (FavoritesImageView) previousSelectedView.findViewById(R.id.imgFavoritesIcon);
					if (favoritesImageView != null) {
						favoritesImageView.showAsUnFocused();
					}
				}
			}
			previousSelectedIndex = -1;
			Log.i(tagAppClass, "ChannelListItemSelectionListener::onNothingSelected() EXITING");
		}
	}
	//*******************Channel Track Selection Listener End*******************//
	
	/**
	 * <b>class:</b> HandleFavoriteClickSelectionListener <br>
	 * <b>description:</b> plays the selected favorite channel or toggles its favorite state
	 */
	private class HandleFavoriteClickSelectionListener implements AdapterView.OnItemClickListener {

		private Activity parentActivity;
		
		public HandleFavoriteClickSelectionListener (Activity parentActivity) {
			this.parentActivity = parentActivity;
		}
		
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position,	long id) {
			// Ignores clicks unless the favorites pane is current.
			if (getSelectedFilter() != EFilterType.FILTER_TYPE_FAVORITES) {
        		Log.i(tagAppClass, "HandleFavoriteClickSelectionListener:: EXITING FROM TOP AS NOT IN FAVORITES LIST");
    			return;
    		}
			
			FavoritesImageView favoritesImageView = (FavoritesImageView) v.findViewById(R.id.imgFavoritesIcon);
			// Enter on a row whose favorite icon has focus toggles the favorite instead of playing
			// the channel.
			if (favoritesImageView.isFocused()) {
				Log.i(tagAppClass, "HandleChannelPlayClickSelectionListener:: Favorites Button has Focus handling enter");
				// we handle this enter here itself
				favoritesImageView.onBtnFavoritesTogglesClicked(favoritesImageView);
			} else {
				// Marks favorites playback and stores the position, which refers to the favorites
				// list made active by onBtnFavoritesClicked.
				GlobalSettings.setPlayingFavorites(true);
				// here we save user currently selected channel index
				GlobalSettings.setSelectedChannel(position);
		
				Log.i("HandleFavoriteClickSelectionListener::onItemClick()", " Selected Channel Position " + position);
				ChannelDTO selectedChannel = null;
				
				selectedChannel = GlobalSettings.getArrayActiveChannelsList().get(position);
				// A channel with a DVR list URL loads that list on a thread first; one without
				// plays at once, unless it is a key channel and the user is logged out, which
				// shows the login prompt.
				if ((selectedChannel != null) &&
					(selectedChannel.getChannelDVRListURL() != null) && (!selectedChannel.getChannelDVRListURL().isEmpty()) ) 
				{
					initializingDialog = ProgressDialog.show(parentActivity, "Loading DVR List ", "Attempting to load channel's DVRs...", true);
					Log.i("HandleFavoriteClickSelectionListener::onItemClick()", " Proceeding with pulling DVR");
					Thread thread = new Thread(new ChannelDVRManager(parentActivity, handler, selectedChannel, initializingDialog));
					thread.start();
				} else {
					Log.i("HandleFavoriteClickSelectionListener::onItemClick()", " IN ELSE DIRECTLY PLAYING " + selectedChannel);
					
					if (!GlobalSettings.isUserLoggedIn() && selectedChannel.getIsKey().equalsIgnoreCase("true")) {
						Log.i("HandleSFavoriteClickSelectionListener::onItemClick()", " Since Login Required asking User ");
						showProceedToLoginConfirmationDialog ();
					} else {
						// The DVR, VOD and searched VOD flags are cleared so live channel playback
						// is the only mode set when the player starts.
						GlobalSettings.setPlayingDVR(false);
						GlobalSettings.setIsPlayingVOD(false);
						GlobalSettings.setIsPlayingSearchedVODItem(false);
						Intent newActivity = new Intent(ChannelListingScreenActivity.this, VideoPlayerActivity.class);
						startActivity (newActivity);
					}
				}
			}
		}
	}


	private class HandleChannelPlayClickSelectionListener implements AdapterView.OnItemClickListener {

		private Activity parentActivity;
		
		public HandleChannelPlayClickSelectionListener (Activity parentActivity) {
			this.parentActivity = parentActivity;
		}
		
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position,	long id) {
			// Ignores clicks unless the channels pane is current; the icon check, DVR check and
			// login check then run as for favorites.
			if (getSelectedFilter() != EFilterType.FILTER_TYPE_CHANNEL) {
        		Log.i(tagAppClass, "HandleChannelPlayClickSelectionListener:: EXITING FROM TOP AS NOT IN CHANNELS LIST");
    			return;
    		}
			
			FavoritesImageView favoritesImageView = (FavoritesImageView) v.findViewById(R.id.imgFavoritesIcon);
			if (favoritesImageView.isFocused()) {
				Log.i(tagAppClass, "HandleChannelPlayClickSelectionListener:: Favorites Button has Focus handling enter");
				// we handle this enter here itself
				favoritesImageView.onBtnFavoritesTogglesClicked(favoritesImageView);
			} else {
				// Marks non-favorite playback and stores the position into the active channel
				// list.
				GlobalSettings.setPlayingFavorites(false);
				GlobalSettings.setSelectedChannel(position);
				
				//since we want to move to top most line so lets get this little efficiently
				channelsList.setSelection(position);
				
				View specificView = channelsList.getChildAt(position);
				// getChildAt counts visible rows, so this offset may be 0 when no visible child
				// sits at that index; onResume pairs it with an index saved in
				// onConfigurationChanged.
				topChannelList = (specificView == null) ? 0 : specificView.getTop();
				channelsList.setSelectionFromTop(position, 3); 
				
				Log.i("HandleChannelPlayClickSelectionListener::onItemClick()", " Selected Channel Position " + position + " topChannelList " + topChannelList);
				ChannelDTO selectedChannel = null;
				
				selectedChannel = GlobalSettings.getArrayActiveChannelsList().get(position);
				if ((selectedChannel != null) &&
					(selectedChannel.getChannelDVRListURL() != null) && (!selectedChannel.getChannelDVRListURL().isEmpty()) ) 
				{
					initializingDialog = ProgressDialog.show(parentActivity, "Loading DVR List ", "Attempting to load channel's DVRs...", true);
					Log.i("HandleChannelPlayClickSelectionListener::onItemClick()", " Proceeding with pulling DVR");
					Thread thread = new Thread(new ChannelDVRManager(parentActivity, handler, selectedChannel, initializingDialog));
					thread.start();
				} else {
					Log.i("HandleChannelPlayClickSelectionListener::onItemClick()", " IN ELSE DIRECTLY PLAYING " + selectedChannel);
					
					if (!GlobalSettings.isUserLoggedIn() && selectedChannel.getIsKey().equalsIgnoreCase("true")) {
						Log.i("HandleChannelPlayClickSelectionListener::onItemClick()", " Since Login Required asking User ");
						showProceedToLoginConfirmationDialog ();
					} else {
						GlobalSettings.setPlayingDVR(false);
						GlobalSettings.setIsPlayingVOD(false);
						GlobalSettings.setIsPlayingSearchedVODItem(false);
						Intent newActivity = new Intent(ChannelListingScreenActivity.this, VideoPlayerActivity.class);
						// Started with request code 0, unlike the favorites listener, which starts
						// the player without one.
						startActivityForResult (newActivity, 0);
					}
				}
			}
		}
	}
	
	private class HandleSearchedChannelPlayClickSelectionListener implements AdapterView.OnItemClickListener {

		private Activity parentActivity;
		
		public HandleSearchedChannelPlayClickSelectionListener (Activity parentActivity) {
			this.parentActivity = parentActivity;
		}
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			
			// No filter check here: the searched channel grid sits over every pane, and its
			// positions index the active list that the channel search just set.
			FavoritesImageView favoritesImageView = (FavoritesImageView) view.findViewById(R.id.imgFavoritesIcon);
			if (favoritesImageView.isFocused()) {
				Log.i(tagAppClass, "HandleSearchedChannelPlayClickSelectionListener:: Favorites Button has Focus handling enter");
				// we handle this enter here itself
				favoritesImageView.onBtnFavoritesTogglesClicked(favoritesImageView);
			} else {
				GlobalSettings.setPlayingFavorites(false);
				// here we save user currently selected channel index
				GlobalSettings.setSelectedChannel(position);
				
				ChannelDTO selectedChannel = null;
				
				selectedChannel = GlobalSettings.getArrayActiveChannelsList().get(position);
				if ((selectedChannel != null) &&
					(selectedChannel.getChannelDVRListURL() != null) && (!selectedChannel.getChannelDVRListURL().isEmpty()) ) 
				{
					initializingDialog = ProgressDialog.show(parentActivity, "Loading DVR List ", "Attempting to load channel's DVRs...", true);
					Log.i("HandleSearchedChannelPlayClickSelectionListener::onItemClick()", " Proceeding with pulling DVR");
					Thread thread = new Thread(new ChannelDVRManager(parentActivity, handler, selectedChannel, initializingDialog));
					thread.start();
				} else {
					Log.i("HandleSearchedChannelPlayClickSelectionListener::onItemClick()", " IN ELSE DIRECTLY PLAYING " + selectedChannel);
					
					if (!GlobalSettings.isUserLoggedIn() && selectedChannel.getIsKey().equalsIgnoreCase("true")) {
						Log.i("HandleSearchedChannelPlayClickSelectionListener::onItemClick()", " Since Login Required asking User ");
						showProceedToLoginConfirmationDialog ();
					} else {
						GlobalSettings.setPlayingDVR(false);
						GlobalSettings.setIsPlayingVOD(false);
						GlobalSettings.setIsPlayingSearchedVODItem(false);
						Intent newActivity = new Intent(ChannelListingScreenActivity.this, VideoPlayerActivity.class);
						startActivityForResult (newActivity, 0);
					}
				}
			}			
		}
	}
	
	private class HandleVODSearchedItemPlayClickSelectionListener implements AdapterView.OnItemClickListener {	
		public HandleVODSearchedItemPlayClickSelectionListener () {
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) 
		{
			// Stores the selected index and sets searched-VOD playback as the only mode, then
			// reads the item from the result adapter's list at the same position.
			Log.i(tagAppClass, "HandleVODSearchedItemPlayClickSelectionListener:: Called for position " + position);
			
			GlobalSettings.setSelectedSearchedVODItem(position);
			GlobalSettings.setIsPlayingVOD(false);
			GlobalSettings.setPlayingDVR(false);
			GlobalSettings.setIsPlayingSearchedVODItem(true);
			
			VODItemDTO selectedVodItem = adapterSearchedVODItems.getVodItemsList().get(position);
			
			Log.i(tagAppClass, "HandleVODSearchedItemPlayClickSelectionListener:: selectedVodItem " + selectedVodItem.toString());
			
			// the HLS stream URL is played directly
			if ((selectedVodItem != null) &&
				(selectedVodItem.getHlsStreamURL() != null) && (!selectedVodItem.getHlsStreamURL().isEmpty()) ) 
			{
				Log.i(tagAppClass, "HandleVODSearchedItemPlayClickSelectionListener:: Launching Player");
				Intent newActivity = new Intent(ChannelListingScreenActivity.this, VideoPlayerActivity.class);
				startActivityForResult (newActivity, 0);
			}
		}
	}
	
	/**
	 * function: userLoggedIn <br>
	 * description: updates the screen after the user has logged in
	 */
	@Override
	public void userLoggedIn() {
		// Also called once from onResume after a login. Makes the full subscribed list both active
		// and kept, dropping any category filter, and rebuilds the favorites pane by setting
		// firstTime so its early return is bypassed.
		Log.i (tagAppClass, "userLoggedIn():: Called");
		isGuideReloadedAfterLogin = true; 
		logoutBtn.setText("Logout");
		// show our User's firstName
		firstNameText.setText(GlobalSettings.getUser().getFirstName());
	
		// the guide now lists the logged-in user's channels, with their favorites
		GlobalSettings.setArrayActiveChannelsList(GlobalSettings.getUser().getUserSubscribedChannels());
		categoryChannels = GlobalSettings.getArrayActiveChannelsList();
		reloadChannelsBasedOnCurrentSelection();
		chAdapter.notifyDataSetChanged();
		chGridAdapter.notifyDataSetChanged();
		vodCatListingAdapter.notifyDataSetChanged();
		
		if (this.getSelectedFilter() == EFilterType.FILTER_TYPE_FAVORITES) {
			Log.i (tagAppClass, "userLoggedIn():: Favorites TAB Needs to be Refetched");
			firstTime = true;
			onBtnFavoritesClicked(null);
		}
		Log.i (tagAppClass, "userLoggedIn():: Exiting");
	}
	

	/**
	 * function: userLoggedOut <br>
	 * description: updates the screen after the user has logged out
	 */
	@Override
	public void userLoggedOut() {
		Log.i (tagAppClass, "userLoggedOut():: Called");
		// Leaves the channel list as it is and only refreshes the adapters; the favorites pane is
		// rebuilt the same way as on login, and the progress dialog is dismissed last.
		isGuideReloadedAfterLogin = false; 
		
		logoutBtn.setText("Login");
		// clear the User's firstName
		firstNameText.setText("");
		
		chAdapter.notifyDataSetChanged();
		chGridAdapter.notifyDataSetChanged();
		vodCatListingAdapter.notifyDataSetChanged();
		
		if (this.getSelectedFilter() == EFilterType.FILTER_TYPE_FAVORITES) {
			Log.i (tagAppClass, "userLoggedOut():: Favorites TAB Needs to be Refetched");
			firstTime = true;
			onBtnFavoritesClicked(null);
		}
		
		dismissDialog();
		Log.i (tagAppClass, "userLoggedOut():: Exiting");
	}

	/**
	 * function: successMessage <br>
	 * description: nothing to do on success messages here
	 */
	@Override
	public void successMessage(String msg) {
	}

	/**
	 * function: showErrorDialog <br>
	 * description: we show error messages here
	 */
	@Override
	public void showErrorDialog(String strTitle, String strMessage,String buttonTitle, DialogInterface.OnClickListener handler, Context context) {
		// Any open progress dialog is dismissed first so only the error remains. An empty message
		// is replaced by a default text, and the OK listener only writes a log line.
		Log.i ("ChannelListingScreenActivity::showErrorDialog()", " showing Error Dialog");

		if (initializingDialog != null) {
			initializingDialog.dismiss();  // we dismiss as we have appropriate message to show
			initializingDialog = null;
		}
		
		Dialog serverErrorDialog = Dialogs
				.errorDialogOneButton(
						strTitle,
						(strMessage.isEmpty()) ? "Failed To Pull Listing, please try again!" : strMessage,
						"OK", new ServerConnectionDialogListener(), context);
		serverErrorDialog.show();
	}

	/**
	 * function: dismissDialog <br>
	 * description: dismisses the progress dialog and refreshes the favorites list if shown
	 */
	@Override
	public void dismissDialog() 
	{
		Log.i (tagAppClass, "dismissDialog():: Called");		

		// The favorites list is refreshed here because favorite toggles and logout finish by
		// calling dismissDialog. Its adapter exists once favorites have been listed.
		if(getSelectedFilter() == EFilterType.FILTER_TYPE_FAVORITES && getFavoritesAdapter() != null)
		{
			Log.i (tagAppClass, "dismissDialog:: NEED TO RELOAD THE FAVORITES LIST AGAIN");
			 this.getFavoritesAdapter().notifyDataSetChanged();
		}
		
		// Dismissing clears the reference, so a later call finds null and skips this step.
		if (initializingDialog != null) {
			initializingDialog.dismiss();  // we dismiss just cause we were asked to do so
			initializingDialog = null;
		}
		
		Log.i (tagAppClass, "dismissDialog():: Called");
	}

	/**
	 * function: activityCleanup <br>
	 * description: releases the resources and screen
	 */

	@Override
	public void activityCleanup() {

		// Dismisses any open progress dialog before finishing the activity.
		if (initializingDialog != null) {
			initializingDialog.dismiss();  // we dismiss just cause we were asked to do so
			initializingDialog = null;
		}
		
		finish();
	}

	/**
	 * The left button is the positive one and the right the negative one; a null listener just
	 * closes the dialog. The dialog is created, not shown; callers call show.
	 */
	public static AlertDialog twoButtonsDialog(
			String strTitle, String strMessage,
			String leftButtonText,
			DialogInterface.OnClickListener leftButtonOnClick, String rightButtonText,
			DialogInterface.OnClickListener rightButtonOnClick, Context context) {
		AlertDialog.Builder alert = new AlertDialog.Builder(context);

		alert.setTitle(strTitle);
		alert.setMessage(strMessage);

		alert.setPositiveButton(leftButtonText, leftButtonOnClick);
		alert.setNegativeButton(rightButtonText, rightButtonOnClick);

		return alert.create();
	}

	/**
	 * Static, so every instance and every listener read the same filter.
	 */
	public static EFilterType getSelectedFilter() {
		return selectedFilter;
	}

	public static void setSelectedFilter(EFilterType selectedFilter) {
		ChannelListingScreenActivity.selectedFilter = selectedFilter;
	}
	
	/**
	 * Only writes a log line when the error dialog's button is pressed.
	 */
	private class ServerConnectionDialogListener implements
		DialogInterface.OnClickListener 
	{
		@Override
		public void onClick(DialogInterface dialog, int which) {
		   	Log.i ("ChannelListingScreenActivity:ServerConnectionDialogListener::onClick()", " Exiting App...");
		}
	}
	
	  /**
	 * <b>function:</b> UserLoginConfirmationYesHandler <br>
	 * <b>description:</b> handles the dialog message
	 */
	private class UserLoginConfirmationYesHandler implements DialogInterface.OnClickListener {
		
		/**
		 * Clears the DVR login flag, then opens the login screen through the activity.
		 */
		private ChannelListingScreenActivity parentActivity;
		
		public UserLoginConfirmationYesHandler (ChannelListingScreenActivity parentActivity) {
			this.parentActivity = parentActivity;
		}
		
	  	@Override
	   	public void onClick(DialogInterface dialog, int id) {
	  		Log.i (tagAppClass, "UserLogoutConfirmationYesHandler()::onClick():: Called Navigating to Login Screen");
	 		
	  		GlobalSettings.setIsLoginInitiatedFromDVR(false);
	  		parentActivity.navigateToLoginActivity ();
			Log.d (tagAppClass, "UserLogoutConfirmationYesHandler()::onClick() Exiting");
	   	}
	}
	
	  /**
	 * <b>function:</b> UserLogoutConfirmationYesHandler <br>
	 * <b>description:</b> handles the dialog message
	 */
	private class UserLogoutConfirmationYesHandler implements DialogInterface.OnClickListener {
		
		/**
		 * Starts the logout process once the user confirms.
		 */
		private ChannelListingScreenActivity parentActivity;
		
		public UserLogoutConfirmationYesHandler (ChannelListingScreenActivity parentActivity) {
			this.parentActivity = parentActivity;

		}
	  	@Override
	   	public void onClick(DialogInterface dialog, int id) {
			Log.d (tagAppClass, "UserLogoutConfirmationYesHandler():: Called");
			parentActivity.pefromUserLogoutProcess ( );
	   	}
	}
	
	@SuppressLint("NewApi")
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Android calls this only for configuration changes the activity handles itself; for those
		// the activity is not recreated and this code saves and restores the current pane's scroll
		// position. Example: first visible row 5 with its top at -20 is restored with row 5 twenty
		// pixels above the list's top edge.
		Log.d(tagAppClass, "onConfigurationChanged():: Called...");

		switch (this.getSelectedFilter()) {
			case FILTER_TYPE_CHANNEL:
	  		{	
				// Any failure while reading the position is caught and printed, so the orientation
				// handling below still runs.
				try {
					indexChannelList = channelsList.getFirstVisiblePosition();
					
					View view = channelsList.getChildAt(0);
					topChannelList = (view == null) ? 0 : view.getTop();
				
					Log.i(tagAppClass, "onConfigurationChanged():: indexChannelList " + indexChannelList + " topChannelList " + topChannelList);
				} catch (Throwable e) {
					e.printStackTrace();
				}
	  		}break;
	  		case FILTER_TYPE_CATEGORY: 
	  		{
	  			try {
	  				indexVODCategoriesList = listViewVODCategories.getFirstVisiblePosition();
					
					View view = listViewVODCategories.getChildAt(0); // to backup index-th view
					topVODCategoriesList = (view == null) ? 0 : view.getTop();
				
					Log.i(tagAppClass, "onConfigurationChanged():: indexVODCategoriesList " + indexVODCategoriesList + " topVODCategoriesList " + topVODCategoriesList);
	  			} catch (Throwable e) {
					e.printStackTrace();
				}
			}break;
	  		case FILTER_TYPE_FAVORITES: 
	  		{
	  			try {
	  				indexFavoritesList = listViewFavorites.getFirstVisiblePosition();
					
					View view = listViewFavorites.getChildAt(0); // to backup index-th view
					topFavoritesList = (view == null) ? 0 : view.getTop();
				
					Log.i(tagAppClass, "onConfigurationChanged():: indexFavoritesList " + indexFavoritesList + " topFavoritesList " + topFavoritesList);
	  			} catch (Throwable e) {
					e.printStackTrace();
				}
			}break;
		}
		
		
		super.onConfigurationChanged(newConfig);
        // Landscape turns on fullscreen and, on API 14 and later, dims the system bars; portrait
        // reverses both.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                	View decorView = getWindow().getDecorView();
                	int uiOptions = View.SYSTEM_UI_FLAG_LOW_PROFILE;
                	decorView.setSystemUiVisibility(uiOptions);
                }
           	 Log.d(tagAppClass, "onConfigurationChanged():: LANDSCAPE ORIENTATION");
       } else {
           getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
           getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
           if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
              View decorView = getWindow().getDecorView();
              int uiOptions = View.SYSTEM_UI_FLAG_VISIBLE;
              decorView.setSystemUiVisibility(uiOptions);
          	}
           Log.d(tagAppClass, "onConfigurationChanged():: PORTRAIT ORIENTATION");
       }
        
       // Setting the adapter again rebuilds rows for the new layout before the saved row is
       // scrolled back into place.
       switch (this.getSelectedFilter()) { // need to set list which is being visible
			case FILTER_TYPE_CHANNEL:
	  		{	
				 Log.i(tagAppClass, "onConfigurationChanged():: indexChannelList " + indexChannelList + " topChannelList " + topChannelList);
				 if (indexChannelList != -1) {
					channelsList.setAdapter(chAdapter);
					channelsList.setSelectionFromTop(indexChannelList, topChannelList);
				 }
	  		}break;
	  		case FILTER_TYPE_CATEGORY: 
	  		{
				 Log.i(tagAppClass, "onConfigurationChanged():: indexVODCategoriesList " + indexVODCategoriesList + " topVODCategoriesList " + topVODCategoriesList);
				 if (indexVODCategoriesList != -1) {
					listViewVODCategories.setAdapter(vodCatListingAdapter);
					listViewVODCategories.setSelectionFromTop(indexVODCategoriesList, topVODCategoriesList);
				 }
			}break;
	  		case FILTER_TYPE_FAVORITES: 
	  		{
				 Log.i(tagAppClass, "onConfigurationChanged():: indexFavoritesList " + indexFavoritesList + " topFavoritesList " + topFavoritesList);
				 if (indexFavoritesList != -1) {
					listViewFavorites.setAdapter(favoritesAdapter);
					listViewFavorites.setSelectionFromTop(indexFavoritesList, topFavoritesList);
				 }
			}break;
		}
       
       // The width in dp is passed to the searched channel grid too, since rotation changes it,
       // and the display type is reapplied so the channel grids resize.
       DisplayMetrics metrics = context.getResources().getDisplayMetrics();
       Log.i(tagAppClass, "onConfigurationChanged():: metrics.widthPixels " + metrics.widthPixels + " metrics.densityDpi " + metrics.densityDpi);
       adapterSearchedChannelItems.setDisplayWidthDp((int)(metrics.widthPixels / metrics.density));
       showChannelsOnUserPreferredMode (getSelectedChannelDisplayType());
	}

 	/**
 	 * -1 means no position was saved; the index fields are set only in onConfigurationChanged,
 	 * while topChannelList and topVODCategoriesList are also set by the channel and VOD category
 	 * click listeners.
 	 */
 	private int indexChannelList = -1;
	private int topChannelList = 0;

	private int indexFavoritesList = -1;
	private int topFavoritesList = 0;

	private int indexVODCategoriesList = -1;
	private int topVODCategoriesList = 0;

	/**
	 * Grid view of the channels; shown instead of channelsList for every display type except LIST.
	 */
	private GridView channelsGrid;

	/**
	 * List view of the channels; shown only for LIST, though key handling and focus restore always
	 * use it.
	 */
	private ListView channelsList;
	
}
