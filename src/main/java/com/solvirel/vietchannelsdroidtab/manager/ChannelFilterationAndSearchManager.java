/*
 * Keeps a static, process-wide index of channels: a country-to-category-to-channels map, a
 * favorites list with its count, logo URL maps for countries and categories, and plain counters.
 * reInitializeChannelFilterationAndSearchManager must run before any add or lookup, since the
 * collections start null and deInitializeChannelFilterationAndSearchManager sets them to null
 * again. addChannelForCountryBasedOnCategory fills the map and, for channels flagged as favorites,
 * the favorites list. The name search and the one-argument country listing do not read the map;
 * they scan the subscribed channels of GlobalSettings.getUser().
 */
package com.solvirel.vietchannelsdroidtab.manager;

import android.util.Log;

import com.solvirel.vietchannelsdroidtab.dto.ChannelDTO;
import com.solvirel.vietchannelsdroidtab.util.GlobalSettings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Set;

public class ChannelFilterationAndSearchManager {
    /**
     * These counters change only through their setters and the two reset methods. The exception is
     * totalFavorites, which the favorite add and remove methods also update.
     */
    private static int totalCategories;
    private static int totalCountries;
    private static int totalChannels;
    private static int totalFavorites;

    /**
     * Kept in step with totalFavorites by addChannelToFavorites and removeChannelFromFavorites.
     * setArrayFavorites swaps in a new list without changing the count.
     */
    private static ArrayList<ChannelDTO> arrayFavorites;

    /**
     * Keyed by country name, then category name, leading to the channels in that category.
     */
    private static HashMap<String, HashMap<String, ArrayList<ChannelDTO>>> hMapCountries;

    private static HashMap<String, String> hMapCategoryLogoURL;
    private static HashMap<String, String> hMapCountryLogoURL;

    public static void reInitializeChannelFilterationAndSearchManager() {
        System.out.println("ChannelFilterationAndSearchManager::reInitializeChannelFilterationAndSearchManager(): Called...");

        totalCategories = 0;
        totalCountries = 0;
        totalChannels = 0;
        totalFavorites = 0;
        // Clearing first also empties any list a caller got earlier from getArrayFavorites.
        if (arrayFavorites != null) {
            arrayFavorites.clear();
            arrayFavorites = null;
        }
        arrayFavorites = new ArrayList<ChannelDTO>();

        hMapCountryLogoURL = new HashMap<String, String>();
        hMapCategoryLogoURL = new HashMap<String, String>();

        hMapCountries = new HashMap<String, HashMap<String, ArrayList<ChannelDTO>>>();

        System.out.println("ChannelFilterationAndSearchManager::reInitializeChannelFilterationAndSearchManager(): Exiting...");
    }

    /**
     * After this, every map and the favorites list are null, so lookups and adds throw
     * NullPointerException until the class is reinitialized. The total getters still work and
     * return zero.
     */
    public static void deInitializeChannelFilterationAndSearchManager() {
        System.out.println("ChannelFilterationAndSearchManager::deInitializeChannelFilterationAndSearchManager(): Called...");

        totalCategories = 0;
        totalCountries = 0;
        totalChannels = 0;
        totalFavorites = 0;
        if (arrayFavorites != null) {
            arrayFavorites.clear();
            arrayFavorites = null;
        }

        if (hMapCountryLogoURL != null) {
            hMapCountryLogoURL.clear();
            hMapCountryLogoURL = null;
        }
        if (hMapCategoryLogoURL != null) {
            hMapCategoryLogoURL.clear();
            hMapCategoryLogoURL = null;
        }

        if (hMapCountries != null) {
            hMapCountries.clear();
            hMapCountries = null;
        }

        System.out.println("ChannelFilterationAndSearchManager::deInitializeChannelFilterationAndSearchManager(): Exiting...");
    }

    public static int getTotalCategories() {
        return totalCategories;
    }

    public static void setTotalCategories(int totalCategories) {
        ChannelFilterationAndSearchManager.totalCategories = totalCategories;
    }

    public static int getTotalCountries() {
        return totalCountries;
    }

    public static void setTotalCountries(int totalCountries) {
        ChannelFilterationAndSearchManager.totalCountries = totalCountries;
    }

    public static int getTotalChannels() {
        return totalChannels;
    }

    public static void setTotalChannels(int totalChannels) {
        ChannelFilterationAndSearchManager.totalChannels = totalChannels;
    }

    public static int getTotalFavorites() {
        return totalFavorites;
    }

    public static void setTotalFavorites(int totalFavorites) {
        ChannelFilterationAndSearchManager.totalFavorites = totalFavorites;
    }

    public static ArrayList<ChannelDTO> getArrayFavorites() {
        return arrayFavorites;
    }

    public static void setArrayFavorites(ArrayList<ChannelDTO> arrayFavorites) {
        ChannelFilterationAndSearchManager.arrayFavorites = arrayFavorites;
    }

    public static HashMap<String, HashMap<String, ArrayList<ChannelDTO>>> gethMapCountries() {
        return hMapCountries;
    }

    public static void sethMapCountries(
            HashMap<String, HashMap<String, ArrayList<ChannelDTO>>> hMapCountries) {
        ChannelFilterationAndSearchManager.hMapCountries = hMapCountries;
    }

    /**
     * Returns the map's live key set, so countries added later appear in it.
     */
    public static Set<String> getAvailableCountries() {
        return ChannelFilterationAndSearchManager.hMapCountries.keySet();
    }

    public static Set<String> getAvailableCategoriesForCountry(String Country) {
        HashMap<String, ArrayList<ChannelDTO>> hMapcategories =
                ChannelFilterationAndSearchManager.hMapCountries.get(Country);

        // An unknown country yields null, not an empty set.
        if (hMapcategories != null) {
            return hMapcategories.keySet();
        } else {
            return null;
        }
    }

    public static HashMap<String, ArrayList<ChannelDTO>> getCategoriesHMapByCountry(String Country) {
        return ChannelFilterationAndSearchManager.hMapCountries.get(Country);
    }

    /**
     * Both names must exist in the map, because an unknown country or category throws
     * NullPointerException. The stored list is sorted in place, so it stays sorted in the map
     * afterwards.
     */
    public static ArrayList<ChannelDTO> getChannelsForCategoryInCountry(String countryName, String categoryName) {
        ArrayList<ChannelDTO> channelList = ChannelFilterationAndSearchManager.hMapCountries.get(countryName).get(categoryName);
        Collections.sort(channelList);
        return channelList;
    }

    /**
     * Unlike the two-argument overload, this reads no map. It builds a new sorted list from the
     * user's subscribed channels whose country matches ignoring case, so "Vietnam" picks up a
     * channel whose country is "VIETNAM".
     */
    public static ArrayList<ChannelDTO> getChannelsForCategoryInCountry(String countryName) {
        ArrayList<ChannelDTO> channelList = new ArrayList<ChannelDTO>();

        ArrayList<ChannelDTO> userSubscribedChannels = GlobalSettings.getUser().getUserSubscribedChannels();
        for (ChannelDTO dto : userSubscribedChannels) {
            if (dto.getChannelCountry().equalsIgnoreCase(countryName)) {
                channelList.add(dto);
                Log.i("ChannelFilterationAndSearchManager::getChannelsForCategoryInCountry",
                        countryName + "=" + dto.getChannelCountry());
            } else {
                Log.i("ChannelFilterationAndSearchManager::getChannelsForCategoryInCountry",
                        countryName + "<>" + dto.getChannelCountry());
            }
        }

        Collections.sort(channelList);

        return channelList;
    }

    /**
     * Returns null for a country that was never added.
     */
    public static String getCountryLogoURLForCountry(String countryName) {
        return ChannelFilterationAndSearchManager.hMapCountryLogoURL.get(countryName);
    }

    public static String getCategoryLogoURLForCategory(String categoryName) {
        return ChannelFilterationAndSearchManager.hMapCategoryLogoURL.get(categoryName);
    }

    /**
     * A second call for the same country replaces the stored URL.
     */
    public static void addCountryLogoURLForCountry(String Country, String KeyLogoHDURL) {
        ChannelFilterationAndSearchManager.hMapCountryLogoURL.put(Country, KeyLogoHDURL);
    }

    public static void addCategoryLogoURLForCategory(String categoryName, String logoURL) {
        ChannelFilterationAndSearchManager.hMapCategoryLogoURL.put(categoryName, logoURL);
    }

    /**
     * Creates the category map and the channel list on first use. For the first channel in country
     * "A" and category "News", both are made and stored. A channel added again that is equal by
     * ChannelDTO's equals is skipped, and the map is left as it was.
     */
    public static void addChannelForCountryBasedOnCategory(String Country, ChannelDTO channel) {
        HashMap<String, ArrayList<ChannelDTO>> hMapCategoriesList =
                ChannelFilterationAndSearchManager.hMapCountries.get(Country);

        if (hMapCategoriesList == null) {
            hMapCategoriesList = new HashMap<String, ArrayList<ChannelDTO>>();
        }

        // A channel with a null category is filed under the null key, which HashMap accepts.
        String channelCategory = channel.getChannelCategory();
        ArrayList<ChannelDTO> channelList = hMapCategoriesList.get(channelCategory);

        if (channelList == null) {
            channelList = new ArrayList<ChannelDTO>();
        }

        if (!channelList.contains(channel)) {
            channelList.add(channel);
            hMapCategoriesList.put(channelCategory, channelList);
            ChannelFilterationAndSearchManager.hMapCountries.put(Country, hMapCategoriesList);
        }

        // This check is case-sensitive, unlike isKeyVODCategory. A favorite added again is listed
        // and counted once. A null flag throws NullPointerException.
        if (channel.getChannelIsFavorite().equals("true")) {
            ChannelFilterationAndSearchManager.addChannelToFavorites(channel);
        }
    }

    public static void addChannelToFavorites(ChannelDTO channel) {
        // The count rises only when the channel is new to the list.
        if (!ChannelFilterationAndSearchManager.arrayFavorites.contains(channel)) {
            ChannelFilterationAndSearchManager.arrayFavorites.add(channel);
            ChannelFilterationAndSearchManager.totalFavorites++;
        }
    }

    public static void removeChannelFromFavorites(ChannelDTO channel) {
        // remove returns true only when an equal channel was present, so removing an absent
        // channel leaves the count unchanged.
        if (ChannelFilterationAndSearchManager.arrayFavorites.remove(channel)) {
            ChannelFilterationAndSearchManager.totalFavorites--;
        }
    }

    /**
     * Tests only the channel name, ignoring case, as a substring. The term "tv" matches "VTV1",
     * and an empty term matches every subscribed channel.
     */
    public static ArrayList<ChannelDTO> getChannelsMatchingTitleOrDescription(String matchingChannelsWithTerm) {
        System.out.println("ChannelFilterationAndSearchManager::getChannelsMatchingTitleOrDescription(): Called...");
        String channelNameLowerCase;
        ArrayList<ChannelDTO> arrayChannelTemp = new ArrayList<ChannelDTO>();

        ArrayList<ChannelDTO> userSubscribedChannels = GlobalSettings.getUser().getUserSubscribedChannels();
        for (ChannelDTO dto : userSubscribedChannels) {
            channelNameLowerCase = dto.getChannelName().toLowerCase();
            if (channelNameLowerCase.contains(matchingChannelsWithTerm.toLowerCase())) {
                arrayChannelTemp.add(dto);
            }
        }

        System.out.println("ChannelFilterationAndSearchManager::getChannelsMatchingTitleOrDescription(): Exiting with count" + arrayChannelTemp.size());
        return arrayChannelTemp;
    }
}
