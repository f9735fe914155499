package com.belvinor.ui;

import com.belvinor.GlobalVariables;
import com.belvinor.parse.Tab;
import com.belvinor.parse.ThemeInfo;
import com.belvinor.util.ALCUtils;
import com.moacreative.membership.ui.MembershipActivity;

public class NavigationUtils {
		
	public static final String TAB_NAME = "tab_name";
	public static final String TAB_TYPE = "tab_type";
	public static final String MODULE_TYPE = "module_type";
	/**
	 * Passing this index to getRequiredTab matches tabs by type alone, ignoring their index.
	 */
	public static final int DEFAULT_TAB_INDEX = 1;
	
	/**
	 * @param mTab
	 * 
	 * @return tab icon for the selected tab
	 */
	public static String getTabIconName(Tab mTab) {
		// For example, type "Menu" with image date "123" gives "Menu_tab_123.png".
		return String.format("%s_tab_%s.png", mTab.getType(), mTab.getImageDate());
	}
	
	/**
	 * Picks the tab image URL, preferring the 2x image on large screens.
	 * 
	 * @param tabObj
	 * @return the image URL, or an empty string if none is set
	 */
	public static String getTabImageURL(Tab tabObj) {
		
		// Stays empty when no usable URL exists for the screen size.
		String tabImageURL = "";
		
		if (ALCUtils.isLargeScreen()) {

			// Large screens prefer the 2x image and fall back to the 1x image. Other screens never
			// use the 2x image.
			if (tabObj.getImgUrl2x() != null && tabObj.getImgUrl2x().length() != 0) {
				tabImageURL = tabObj.getImgUrl2x();

			} else if (tabObj.getImgUrl() != null && tabObj.getImgUrl().length() != 0) {
				tabImageURL = tabObj.getImgUrl();
			}
		} else {

			if (tabObj.getImgUrl() != null && tabObj.getImgUrl().length() != 0) {
				tabImageURL = tabObj.getImgUrl();
			}
		}
		
		return tabImageURL;
	}
	
	/**
	 * @param Tab Object 
	 * 
	 * @return Activity class for the the selected Tab
	 */
	public static Class<?> getRequiredActivity(Tab mTab) {
		
		// The first match wins, in this order. Most types compare case-insensitively. "Mobile
		// Website", "e_commerce", "members" and "tickets" use case-sensitive contains, so any type
		// containing them matches. Unknown types open EventActivity.
		Class<?> pushActivity = mTab.getType().equalsIgnoreCase("Event") ? EventActivity.class : 
							   mTab.getType().equalsIgnoreCase("Notification") ? NotificationHistoryActivity.class :
							   mTab.getType().equalsIgnoreCase("Links") ? LinksActivity.class :
							   mTab.getType().equalsIgnoreCase("About us") ? AboutUsActivity.class :
							   mTab.getType().equalsIgnoreCase("QR Scanner") ? QRScannerActivity.class :
							   mTab.getType().equalsIgnoreCase("Order History") ? OrderHistoryActivity.class :
							   mTab.getType().equalsIgnoreCase("Location") ? LocationActivity.class :
							   mTab.getType().equalsIgnoreCase("Gallery") ? ImageGalleryActivity.class :
							   mTab.getType().equalsIgnoreCase("Guest Book") ? GuestbookActivity.class :
							   mTab.getType().equalsIgnoreCase("Coupon") ? CouponsActivity.class :
							   mTab.getType().equalsIgnoreCase("Banners") ? BannersActivity.class :
							   mTab.getType().equalsIgnoreCase("Menu") || mTab.getType().equalsIgnoreCase("Directory") ? MenuActivity.class : 
							   mTab.getType().equalsIgnoreCase("RSS") ? RSSActivity.class :
							   mTab.getType().equalsIgnoreCase("Wordpress") ? WPArticlesActivity.class :
							   mTab.getType().equalsIgnoreCase("Favorite") ? FavoriteActivity.class :
							   mTab.getType().contains("Mobile Website") ? MobileWebpageActivity.class :
							   mTab.getType().equalsIgnoreCase("Stamp") ? StampsActivity.class :
							   mTab.getType().equalsIgnoreCase("More") ? MoreActivity.class :
							   mTab.getType().contains("e_commerce") ? EcommerceMenuActivity.class:
							   mTab.getType().contains("members") ? MembershipActivity.class :
							   mTab.getType().contains("tickets") ? TicketingAdapterBaseActivityWrapper.class :
							   EventActivity.class;
		return pushActivity;
	} 	
	
	/**
	 *  This method returns the tab matching the given tab type 
	 *  
	 *  @param tabType Selected tab type 
	 *  @param tabLevel Tab Index
	 *  @return The tab selected
	 */
	public static Tab getRequiredTab(String tabType, int tabLevel) {
		Tab tab = null;
		boolean isValidTabIndex = false;
		
		// Theme info must already be loaded, and tabs are searched only when it has a tab list.
		ThemeInfo mThemeInfo = GlobalVariables.getInstance().getThemeInfo();
		
		if (mThemeInfo.getTabsList() != null) {

			for (Tab item : mThemeInfo.getTabsList()) {
				// Tab index is ignored when the default tab index is requested
				isValidTabIndex = tabLevel == DEFAULT_TAB_INDEX ? true : (item.getIndex() == tabLevel);
				
				// The first tab matching both type and index is returned.
				if (item.getType().equalsIgnoreCase(tabType) && isValidTabIndex) {
					tab = item;
					break;
				} else if(item.getType().contains("e_commerce")) {
					
					// An e_commerce tab whose module equals the scanned item id is chosen, and the
					// id is cleared so it is used only once.
					String scannedItemID = GlobalVariables.getInstance().getScannedItemId();
					if (scannedItemID != null && item.getModule().equalsIgnoreCase(scannedItemID) && isValidTabIndex) {
						tab = item;
						GlobalVariables.getInstance().setScannedItemId(null);
						break;
					}
				}
			}
		}
		// Null when nothing matches or the theme has no tabs.
		return tab;
	}	
}
