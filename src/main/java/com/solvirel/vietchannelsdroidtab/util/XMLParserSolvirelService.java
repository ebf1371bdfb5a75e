/*
 * Turns server responses read from an InputStream into app objects: plist-style XML dictionaries
 * for login, logout, keep-alive and favorites replies, XML arrays of dictionaries for VOD items
 * and DVR entries, JSON arrays for VOD search results, VOD categories and subscribed channels, and
 * a pull-parsed XML document for startup settings. Every method is static, reads its stream once
 * and catches its own exceptions, returning a default, null or partially filled result instead of
 * throwing. Some parsers also write shared state: the login parser stores the iv and secret key in
 * GlobalSettings, the XML list parsers store server error text there, and the channel parser
 * reinitializes and refills ChannelFilterationAndSearchManager. The DOM parsers share one
 * DocumentBuilderFactory and read keys and values at fixed child offsets inside the first matching
 * element.
 */
package com.solvirel.vietchannelsdroidtab.util;

import android.util.Log;

import com.google.common.io.ByteStreams;
import com.solvirel.vietchannelsdroidtab.dto.ChannelDTO;
import com.solvirel.vietchannelsdroidtab.dto.DVRDTO;
import com.solvirel.vietchannelsdroidtab.dto.StartupData;
import com.solvirel.vietchannelsdroidtab.dto.UserSession;
import com.solvirel.vietchannelsdroidtab.dto.VODDTO;
import com.solvirel.vietchannelsdroidtab.dto.VODItemDTO;
import com.solvirel.vietchannelsdroidtab.manager.ChannelFilterationAndSearchManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Holds only constants and the shared factory, so every parser is called without an instance.
 */
public class XMLParserSolvirelService
{
  /**
   * Tag names are looked up with getElementsByTagName, and only the first matching element in
   * document order is read.
   */
  private static final String DICT = "dict";
  /**
   * CHANNELS_ARRAY and DVRS_ARRAY name the same tag, so the XML VOD item parser and the DVR parser
   * both select the first array element of their response.
   */
  private static final String CHANNELS_ARRAY = "array";
  private static final String CHANNEL_DVRS_ARRAY = "ChannelDVRs";
  private static final String DVRS_ARRAY = "array";
  private static final String DVRS_CHANNELs_ARRAY = "Channels"; 
  
  /**
   * Dictionary key texts for the login, logout, keep-alive and favorites replies, compared with
   * case-sensitive equals, unlike the item keys in the list parsers, which use equalsIgnoreCase.
   */
  private static final String keySessionLoginID = "loginSessionID";
  private static final String keyLoginUserFirstName = "userFirstName";
  private static final String keyLoginUserIV = "iv";
  private static final String keyLoginUserKey = "seckey";
  private static final String keyLogoutUser = "loggedOutUser";
  private static final String keyIsUserAlive = "UserIsAlive";
  private static final String keyFavoritesStatus = "favoritesStatus";
  
  
  /**
   * Key of an error entry that may appear in any dict reply; the string parsers return its text
   * after an "Error: " prefix, and the list parsers store it through GlobalSettings.setErrMessage.
   */
  private static final String keyResponseError = "Error";
  
  /**
   * Shared factory with default settings; each parse asks it for a new DocumentBuilder rather than
   * sharing a builder.
   */
  private static final DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
  
  /**
   * Builds a UserSession from a login dict and stores the iv and secret key in GlobalSettings. The
   * session object is created before parsing, so a non-null object is always returned; its setters
   * and the GlobalSettings writes run only after the whole dict is read, so a missing dict or any
   * exception leaves them untouched.
   */
  public static UserSession  parseUserSessionServerResponse(InputStream inputStream) {
    
    
    NodeList receivedChildNodeList;
    NodeList dictResultNodeList;
    UserSession userSession = null;
    
    // A key absent from the dict leaves its value as an empty string, and that empty string is
    // still passed to the setters and to GlobalSettings.
    String sessionID = "";
    String firstName = "";
    String iv = "";
    String secKey = "";
    
    
    String key;
    
    int len;
    
    userSession = new UserSession();
    
    try
    {
      // Get DocumentBuilder
      DocumentBuilder db = dbf.newDocumentBuilder();

      // Parsing using input stream of the string
      Document doc = db.parse(inputStream);
      // Only the first dict element is read; its direct children hold the keys and values.
      dictResultNodeList = doc.getElementsByTagName(DICT);
      
      if(dictResultNodeList != null && dictResultNodeList.getLength()>0) {
        receivedChildNodeList = ((Element)dictResultNodeList.item(0)).getChildNodes();
        len = receivedChildNodeList.getLength();
        
        
        // Each key node is followed by its value node two positions later
        for (int i = 0; i < len ; i = i + 4) {            
          // With a stride of four, key/value pairs at child indexes 0/2, 4/6, 8/10 are read; if a
          // key has no node two positions later, item(i+2) returns null and the resulting
          // exception ends parsing through the generic catch.
          key = receivedChildNodeList.item(i).getTextContent();      
        
          if (key != null) {            
            // Branches are tested in order and a later match overwrites an earlier one, so an
            // Error entry that follows loginSessionID replaces the session ID with the error text.
            if (key.equals(keySessionLoginID)) {
              Log.d("XMLParserSolvirelService", "parseUserSessionServerResponse():: key is [" +  key + "] received");
              sessionID = receivedChildNodeList.item(i+2).getTextContent();
            }
            else if (key.equals(keyLoginUserFirstName)) {
              Log.d("XMLParserSolvirelService", "parseUserSessionServerResponse():: key is [" +  key + "] Value is [" + receivedChildNodeList.item(i+2).getTextContent() + "]");
              // The greeting is built here: a value of Guest gives "Hi Guest".
              firstName = "Hi " + receivedChildNodeList.item(i+2).getTextContent();
            }
            else if (key.equals(keyLoginUserIV)) {
              Log.d("XMLParserSolvirelService", "parseUserSessionServerResponse():: key is [" +  key + "] received");
              iv = receivedChildNodeList.item(i+2).getTextContent();
            }
            else if (key.equals(keyLoginUserKey)) {
              Log.d("XMLParserSolvirelService", "parseUserSessionServerResponse():: key is [" +  key + "] received");
              secKey = receivedChildNodeList.item(i+2).getTextContent();
            }
            else if (key.equals(keyResponseError)) {
              Log.d("XMLParserSolvirelService", "parseUserSessionServerResponse():: key is [" +  key + "] Value is [" + receivedChildNodeList.item(i+2).getTextContent() + "]");
              // Errors are reported through the session ID field itself, as "Error: " plus the
              // server text, for example "Error: expired".
              sessionID = "Error: " + receivedChildNodeList.item(i+2).getTextContent();
            }
            
          }
        }
        
        
        // Reached only when a dict exists and the loop finished without an exception.
        userSession.setSessionID(sessionID);
        userSession.setFirstName(firstName);
        
        // The iv and key go through static GlobalSettings setters rather than onto the returned
        // session.
        GlobalSettings.setIV(iv);
        GlobalSettings.setSeckey(secKey);
        
      }  
    } catch (ParserConfigurationException e) {
        e.printStackTrace();
    } catch (SAXException e) {
        e.printStackTrace();
    } catch (IOException e) {
        e.printStackTrace();
    } catch (Exception e) {
        // The generic catch also takes null-pointer errors from missing value nodes; every branch
        // only prints the stack trace.
        e.printStackTrace();
    }
    
    return userSession;
  }
  
  /**
   * Returns the loggedOutUser value, or a string starting with "Error:": the bare default when
   * nothing matched or parsing failed, or "Error: " plus the server's error text.
   */
  public static String parseUserLogoutServerResponse(InputStream inputStream) {
    
    NodeList receivedChildNodeList;
    NodeList dictResultNodeList;
    // Returned when no loggedOutUser or Error entry is found or parsing fails first; it has no
    // trailing space, unlike the server-error form.
    String result = "Error:";  
    String keySP;
    int len;
    
    
    try
    {
      // Get DocumentBuilder
      DocumentBuilder db = dbf.newDocumentBuilder();

      // Parsing using input stream of the string
      Document doc = db.parse(inputStream);
      dictResultNodeList = doc.getElementsByTagName(DICT);
      
      if(dictResultNodeList != null && dictResultNodeList.getLength()>0) {
        receivedChildNodeList = ((Element)dictResultNodeList.item(0)).getChildNodes();
        len = receivedChildNodeList.getLength();
        
        
        // With a stride of two, every even-indexed child, value nodes included, is compared
        // against the key names; only a node whose text equals a key name acts, reading its value
        // two nodes later.
        for (int i = 0; i < len; i=i+2) {
          
          
          keySP = receivedChildNodeList.item(i).getTextContent();        
        
          if (keySP != null) {
            if (keySP.equals(keyLogoutUser)) {
              Log.d("XMLParserSolvirelService", "parseUserLogoutServerResponse():: key is [" +  keySP + "] Value is [" + receivedChildNodeList.item(i+2).getTextContent() + "]");
              result = receivedChildNodeList.item(i+2).getTextContent();
            }
            else if (keySP.equals(keyResponseError)) {
              Log.d("XMLParserSolvirelService", "parseUserLogoutServerResponse():: key is [" +  keySP + "] Value is [" + receivedChildNodeList.item(i+2).getTextContent() + "]");
              result = "Error: " + receivedChildNodeList.item(i+2).getTextContent();
            }
          }
        }
      }  
    } catch (ParserConfigurationException e) {
        e.printStackTrace();
    } catch (SAXException e) {
        e.printStackTrace();
    } catch (IOException e) {
        e.printStackTrace();
    } catch (Exception e) {
        e.printStackTrace();
    }
    return result;
    
  }

  
  /**
   * Same layout and result rules as the logout parser, returning the UserIsAlive value instead;
   * unlike it, nothing is logged.
   */
  public static String parseUserKeepAliveServerResponse(InputStream inputStream) {
    
    NodeList receivedChildNodeList;
    NodeList dictResultNodeList;
    String result = "Error:";  
    String keySP;
    int len;
    
    
    try
    {
      // Get DocumentBuilder
      DocumentBuilder db = dbf.newDocumentBuilder();

      // Parsing using input stream of the string
      Document doc = db.parse(inputStream);
      dictResultNodeList = doc.getElementsByTagName(DICT);
      
      if(dictResultNodeList != null && dictResultNodeList.getLength()>0) {
        receivedChildNodeList = ((Element)dictResultNodeList.item(0)).getChildNodes();
        len = receivedChildNodeList.getLength();
        
        
        // A value node whose text happened to equal UserIsAlive or Error would be matched as a key
        // too, since value positions are also visited.
        for (int i = 0; i < len; i=i+2) {
          
          
          keySP = receivedChildNodeList.item(i).getTextContent();        
        
          if (keySP != null) {
            if (keySP.equals(keyIsUserAlive)) {
              result = receivedChildNodeList.item(i+2).getTextContent();
            }
            else if (keySP.equals(keyResponseError)) {
              result = "Error: " + receivedChildNodeList.item(i+2).getTextContent();
            }
          }
        }
      }  
    } catch (ParserConfigurationException e) {
        e.printStackTrace();
    } catch (SAXException e) {
        e.printStackTrace();
    } catch (IOException e) {
        e.printStackTrace();
    } catch (Exception e) {
        e.printStackTrace();
    }
    return result;
    
  }

  /**
   * Same pattern for a favorites add or remove reply: the favoritesStatus value is returned,
   * otherwise an "Error:"-prefixed string.
   */
  public static String parseUserAddRemoveFavoritesServerResponse(InputStream inputStream) {
    
    NodeList receivedChildNodeList;
    NodeList dictResultNodeList;
    String result = "Error:";  
    String keySP;
    int len;
    
    
    try
    {
      // Get DocumentBuilder
      DocumentBuilder db = dbf.newDocumentBuilder();

      // Parsing using input stream of the string
      Document doc = db.parse(inputStream);
      dictResultNodeList = doc.getElementsByTagName(DICT);
      
      if(dictResultNodeList != null && dictResultNodeList.getLength()>0) {
        receivedChildNodeList = ((Element)dictResultNodeList.item(0)).getChildNodes();
        len = receivedChildNodeList.getLength();
        
        
        for (int i = 0; i < len; i=i+2) {
          
          keySP = receivedChildNodeList.item(i).getTextContent();        
          if (keySP != null) {
            if (keySP.equals(keyFavoritesStatus)) {
              result = receivedChildNodeList.item(i+2).getTextContent();
            }
            else if (keySP.equals(keyResponseError)) {
              result = "Error: " + receivedChildNodeList.item(i+2).getTextContent();
            }
          }
        }
      }  
    } catch (ParserConfigurationException e) {
        e.printStackTrace();
    } catch (SAXException e) {
        e.printStackTrace();
    } catch (IOException e) {
        e.printStackTrace();
    } catch (Exception e) {
        e.printStackTrace();
    }
    return result;
    
  }
  
  /**
   * Parses an XML item list into VODItemDTO objects. If the document has an array element, one DTO
   * per even-indexed child of the first array is returned; otherwise the error dict is copied into
   * GlobalSettings and null is returned. Null also comes back when parsing fails before the list
   * is created, and a list filled up to the failing item when it fails later.
   */
  public static ArrayList<VODItemDTO> parseVODItemsForVODCategoryORVODSearchServerResponse(InputStream inputStream) {
    Log.d("XMLParserSolvirelService", "parseVODItemsForVODCategoryORVODSearchServerResponse():: Called");
    // Stays null on the error branch and on early failures.
    ArrayList<VODItemDTO> vodItemsList = null;
    
    NodeList receivedChildNodeList;
    NodeList receivedChildNodeItemNodeList;
    int receivedChildNodeItemNodeListLength;
    
    NodeList dictResultNodeList;
    NodeList arrayResultNodeList;
    
    int len;
    
    VODItemDTO vodItemDTO = null;
    try
    {
      // Get DocumentBuilder
      DocumentBuilder db = dbf.newDocumentBuilder();

      // Parsing using input stream of the string
      Document doc = db.parse(inputStream);
      // The presence of any array element, not of a dict, chooses between the item branch and the
      // error branch; the lookup on the next line finds the same elements.
      dictResultNodeList = doc.getElementsByTagName(CHANNELS_ARRAY);
      
      if(dictResultNodeList != null && dictResultNodeList.getLength()>0) {
        arrayResultNodeList = doc.getElementsByTagName(CHANNELS_ARRAY);
        
        if(arrayResultNodeList != null && arrayResultNodeList.getLength()>0) {
          // Only the first array in document order supplies items.
          receivedChildNodeList = ((Element)arrayResultNodeList.item(0)).getChildNodes();

          
          vodItemsList = new ArrayList<VODItemDTO>();
          len = receivedChildNodeList.getLength();
          
          // Every even-indexed child is treated as one item and yields a DTO even when none of its
          // keys match; its own children are read with the same four-node key/value stride as the
          // login dict.
          for (int i = 0; i < len; i=i+2) {
            
            String tempString;
            receivedChildNodeItemNodeList = receivedChildNodeList.item(i).getChildNodes();
            receivedChildNodeItemNodeListLength = receivedChildNodeItemNodeList.getLength();                     
            
            vodItemDTO = new VODItemDTO();  
            for (int j = 0; j < receivedChildNodeItemNodeListLength; j = j + 4) {
              
              tempString = receivedChildNodeItemNodeList.item(j).getTextContent();
              // Keys are matched ignoring case, so ID and id both set the item ID; unknown keys
              // are skipped.
              if (tempString.equalsIgnoreCase("id")) {
                vodItemDTO.setVodItemId(receivedChildNodeItemNodeList.item(j+2).getTextContent());
              }
              else if (tempString.equalsIgnoreCase("name")) {
                vodItemDTO.setVodItemName(receivedChildNodeItemNodeList.item(j+2).getTextContent());
              }
              else if (tempString.equalsIgnoreCase("description")) {
                vodItemDTO.setVodItemDescription(receivedChildNodeItemNodeList.item(j+2).getTextContent());
              }
              else if (tempString.equalsIgnoreCase("logoUrlHD")) {
                tempString = receivedChildNodeItemNodeList.item(j+2).getTextContent();
                // Each whitespace character becomes %20, so a path such as "new logo.png" becomes
                // "new%20logo.png"; a tab or line break is replaced the same way, one %20 per
                // character.
                tempString = tempString.replaceAll("\\s", "%20");
                vodItemDTO.setVodItemHDLogoURL(tempString);
              }            
              else if (tempString.equalsIgnoreCase("logoUrlSD")) {
                tempString = receivedChildNodeItemNodeList.item(j+2).getTextContent();
                tempString = tempString.replaceAll("\\s", "%20");
                vodItemDTO.setVodItemSDLogoURL(tempString);
              }
              else if (tempString.equalsIgnoreCase("HlsStreamURL")) {
                tempString = receivedChildNodeItemNodeList.item(j+2).getTextContent();
                tempString = tempString.replaceAll("\\s", "%20");
                vodItemDTO.setHlsStreamURL(tempString);
              }
            }
          
            vodItemsList.add(vodItemDTO);         
            
          }
          
        }
        Log.d("XMLParserSolvirelService", "parseVODItemsForVODCategoryORVODSearchServerResponse():: Created vodItemsList is " + vodItemsList);        
      }    
      else {
        // Error branch: with no array element the returned list stays null.
        String textResponse = "";  
        dictResultNodeList = doc.getElementsByTagName(DICT);
        if(dictResultNodeList != null && dictResultNodeList.getLength()>0) {
          receivedChildNodeList = ((Element)dictResultNodeList.item(0)).getChildNodes();
          len = receivedChildNodeList.getLength();
          for (int i = 0; i < len; i=i+2) {            

            String keySP = receivedChildNodeList.item(i).getTextContent();        
          
            if (keySP != null) {            
              // Each Error entry found overwrites the stored message, so the last one wins.
              if (keySP.equals(keyResponseError)) {
                textResponse = receivedChildNodeList.item(i + 2).getTextContent();
                if (textResponse != null) {
                  GlobalSettings.setErrMessage(textResponse);
                }
              }
            }
          }
        }
        else {
          // With no dict at all, a fixed connection-failure message is stored instead.
          if (textResponse.isEmpty()) {
            GlobalSettings.setErrMessage("Error: In conecting to Server!!!");
          }
        }
      }
        
    } catch (ParserConfigurationException e) {
        e.printStackTrace();
    } catch (SAXException e) {
        e.printStackTrace();
    } catch (IOException e) {
        e.printStackTrace();
    } catch (Exception e) {
      
    }
    // Exceptions other than the three listed are swallowed without a trace, so a partial list or
    // null is returned silently.
    return vodItemsList;
  }
  
  /**
   * Parses a JSON array of VOD items. The whole stream is read into bytes and decoded with the
   * platform default charset. id, name, description, logoUrlHD and logoUrlSD are read with
   * getString, which throws when a key is absent, while HlsStreamURL falls back to an empty
   * string. The list is created before reading, so it is never null: a failure returns the items
   * built so far, or an empty list when the stream or array cannot be read.
   */
  public static ArrayList<VODItemDTO> parseVODItemsForVODSearchServerResponse(InputStream inputStream) {
    Log.d("XMLParserSolvirelService", "parseVODItemsForVODSearchServerResponse():: Called");    
    JSONArray jsonArray;
    JSONObject jsonObject;
    ArrayList<VODItemDTO> vodItemsList = null;
    
    try
    {  
      VODItemDTO vodItemDTO;     
      vodItemsList = new ArrayList<VODItemDTO>();
      // ByteStreams.toByteArray reads to the end of the stream, and the full text is logged before
      // parsing.
      String json = new String(ByteStreams.toByteArray(inputStream));        
      Log.d("XMLParserSolvirelService", "parseUserSubscribedChanelsServerResponse():: JSON  is  " + json);
      
      jsonArray = new JSONArray(json);      
      
      // An element that is not a JSON object makes getJSONObject throw, ending the loop with the
      // earlier items kept.
      for(int j = 0; j<jsonArray.length(); j++) {
        jsonObject = jsonArray.getJSONObject(j);
        vodItemDTO = new VODItemDTO();
        
        vodItemDTO.setVodItemId(jsonObject.getString("id"));
        vodItemDTO.setVodItemName(jsonObject.getString("name"));
        vodItemDTO.setVodItemDescription(jsonObject.getString("description"));
        // URLs are stored as received, without the whitespace replacement the XML parser applies.
        vodItemDTO.setVodItemHDLogoURL(jsonObject.getString("logoUrlHD"));
        vodItemDTO.setVodItemSDLogoURL(jsonObject.getString("logoUrlSD"));
        vodItemDTO.setHlsStreamURL(jsonObject.has("HlsStreamURL") ? jsonObject.getString("HlsStreamURL") : "");
        
        vodItemsList.add(vodItemDTO);       
        
      }
       
      Log.d("XMLParserSolvirelService", "parseVODItemsForVODSearchServerResponse():: Created vodItemsList is " + vodItemsList);        
      
    } catch (JSONException e) {
         e.printStackTrace();
    } catch (IOException e) {
        e.printStackTrace();
    } catch (Exception e) {
      
    }
    return vodItemsList;
    
    
  }
  
  /**
   * Parses a JSON array of VOD categories into VODDTO objects, with the same read, decode and
   * partial-result rules as the JSON VOD item parser; isKeyVOD is kept as a string.
   */
  public static ArrayList<VODDTO> parseVODCategoriesServerResponse(InputStream inputStream) {
    
    Log.d("XMLParserSolvirelService", "parseVODCategoriesServerResponse():: Called");
    JSONArray jsonArray;
    JSONObject jsonObject;
    
    ArrayList<VODDTO> vodCategoriesList = null;
    
    try
    {
      
      VODDTO vodDTO;     
      vodCategoriesList = new ArrayList<VODDTO>();      
      String json = new String(ByteStreams.toByteArray(inputStream));        
      Log.d("XMLParserSolvirelService", "parseVODCategoriesServerResponse():: JSON  is  " + json);
      jsonArray = new JSONArray(json);
      
      for(int j = 0; j<jsonArray.length(); j++) {
        jsonObject = jsonArray.getJSONObject(j);
        vodDTO = new VODDTO();
        
        vodDTO.setVodId(jsonObject.getString("id"));
        vodDTO.setIsKeyVOD(jsonObject.getString("isKeyVOD"));
        vodDTO.setVodName(jsonObject.getString("name"));
        vodDTO.setVodDescription(jsonObject.getString("description"));
        vodDTO.setVodHDLogoURL(jsonObject.getString("logoUrlHD"));
        vodDTO.setVodSDLogoURL(jsonObject.getString("logoUrlSD"));
        vodDTO.setVodHDKeyLogoURL(jsonObject.getString("logoKeyUrlHD"));
        vodDTO.setVodSDKeyLogoURL(jsonObject.getString("logoKeyUrlSD"));
        // vodItemsURL is the only optional field; a category without it gets an empty string,
        // while any other missing key throws and drops this category and all later ones.
        vodDTO.setVodItemsURL(jsonObject.has("vodItemsURL") ? jsonObject.getString("vodItemsURL") : "");
        
        vodCategoriesList.add(vodDTO);
      
      }    
      
       
      Log.d("XMLParserSolvirelService", "parseVODCategoriesServerResponse():: Created vodCategoriesList is " + vodCategoriesList);        
      
    } catch (JSONException e) {
         e.printStackTrace();
    } catch (IOException e) {
        e.printStackTrace();
    } catch (Exception e) {
      
    }
    return vodCategoriesList;
    
  }

 /**
  * Parses the subscribed-channel JSON array into ChannelDTO objects and, while doing so, feeds
  * each channel's country, category and their logo URLs to ChannelFilterationAndSearchManager. The
  * list is never null; on failure it holds the channels parsed before the error.
  */
 public static ArrayList<ChannelDTO> parseUserSubscribedChanelsServerResponse(InputStream inputStream) {
    
    JSONArray jsonArray;
    JSONObject jsonObject;
    ArrayList<ChannelDTO> channelsList = null;
    ChannelDTO channelDTO;
    
    try 
    {
      
      // Runs before the stream is read, so the manager is reinitialized even if reading or parsing
      // then fails; each channel parsed afterwards is registered again below.
      ChannelFilterationAndSearchManager.reInitializeChannelFilterationAndSearchManager();
      
      channelsList = new ArrayList<ChannelDTO>();
      String json = new String(ByteStreams.toByteArray(inputStream));        
      Log.d("XMLParserSolvirelService", "parseUserSubscribedChanelsServerResponse():: JSON  is  " + json);
      jsonArray = new JSONArray(json);
      
      for(int j = 0; j<jsonArray.length(); j++) {
        jsonObject = jsonArray.getJSONObject(j);
        channelDTO = new ChannelDTO();
        
        // Keys id through logoKeyUrlSD are required: a missing one throws JSONException, which
        // drops this channel and every later one.
        channelDTO.setChannelId(jsonObject.getString("id"));
        channelDTO.setChannelName(jsonObject.getString("name"));
        channelDTO.setIsKey(jsonObject.getString("isKey"));
        channelDTO.setIsKeyDVR(jsonObject.getString("isKeyDVR"));        
        channelDTO.setChannelIsFavorite(jsonObject.getString("isFavorite"));
        channelDTO.setChannelCategory(jsonObject.getString("category"));
        channelDTO.setChannelCountry(jsonObject.getString("country"));    
        channelDTO.setChannelCategoryLogoURL(jsonObject.getString("categoryIcon"));
        channelDTO.setChannelCountryLogoURL(jsonObject.getString("countryIcon"));
        channelDTO.setChannelHDLogoURL(jsonObject.getString("logoUrlHD"));
        channelDTO.setChannelSDLogoURL(jsonObject.getString("logoUrlSD"));    
        channelDTO.setChannelHDLogoKeyURL(jsonObject.getString("logoKeyUrlHD"));
        channelDTO.setChannelSDLogoKeyURL(jsonObject.getString("logoKeyUrlSD"));    
        
        // From here on each field is optional and an absent key yields an empty string; counters
        // such as SkipPreRollAfterSecs stay strings, with no numeric conversion here.
        channelDTO.setChannelHLSStreamURL(jsonObject.has("HlsStreamURL") ? jsonObject.getString("HlsStreamURL") : "");
        // The DVR list URL is taken from the XMLURL key.
        channelDTO.setChannelDVRListURL(jsonObject.has("XMLURL") ? jsonObject.getString("XMLURL") : "");
        
        channelDTO.setIsPreroll(jsonObject.has("isPreroll") ? jsonObject.getString("isPreroll") : "");
        channelDTO.setPrerollPath1(jsonObject.has("PrerollPath1") ? jsonObject.getString("PrerollPath1") : "");
        channelDTO.setPrerollPath2(jsonObject.has("PrerollPath2") ? jsonObject.getString("PrerollPath2") : "");
        channelDTO.setPrerollPath3(jsonObject.has("PrerollPath3") ? jsonObject.getString("PrerollPath3") : "");
        channelDTO.setPrerollPath1Url(jsonObject.has("PrerollPath1Url") ? jsonObject.getString("PrerollPath1Url") : "");
        channelDTO.setPrerollPath2Url(jsonObject.has("PrerollPath2Url") ? jsonObject.getString("PrerollPath2Url") : "");
        channelDTO.setPrerollPath3Url(jsonObject.has("PrerollPath3Url") ? jsonObject.getString("PrerollPath3Url") : "");
        channelDTO.setIsAdPreRollSkipable(jsonObject.has("isAdPreRollSkipable") ? jsonObject.getString("isAdPreRollSkipable") : "");
        channelDTO.setSkipPreRollAfterSecs(jsonObject.has("SkipPreRollAfterSecs") ? jsonObject.getString("SkipPreRollAfterSecs") : "");
        channelDTO.setPreRollFrequencyPerDay(jsonObject.has("PreRollFrequencyPerDay") ? jsonObject.getString("PreRollFrequencyPerDay") : "");
        
        channelDTO.setIsMidroll(jsonObject.has("isMidroll") ? jsonObject.getString("isMidroll") : "");
        channelDTO.setMidrollPath1(jsonObject.has("MidrollPath1") ? jsonObject.getString("MidrollPath1") : "");
        channelDTO.setMidrollPath2(jsonObject.has("MidrollPath2") ? jsonObject.getString("MidrollPath2") : "");
        channelDTO.setMidrollPath3(jsonObject.has("MidrollPath3") ? jsonObject.getString("MidrollPath3") : "");
        channelDTO.setMidrollPath1Url(jsonObject.has("MidrollPath1Url") ? jsonObject.getString("MidrollPath1Url") : "");
        channelDTO.setMidrollPath2Url(jsonObject.has("MidrollPath2Url") ? jsonObject.getString("MidrollPath2Url") : "");
        channelDTO.setMidrollPath3Url(jsonObject.has("MidrollPath3Url") ? jsonObject.getString("MidrollPath3Url") : "");
        channelDTO.setIsAdMidRollSkipable(jsonObject.has("isAdMidRollSkipable") ? jsonObject.getString("isAdMidRollSkipable") : "");
        
        channelDTO.setShowMidRollAfterSecs(jsonObject.has("ShowMidRollAfterSecs") ? jsonObject.getString("ShowMidRollAfterSecs") : "");
        channelDTO.setSkipMidRollAfterSecs(jsonObject.has("SkipMidRollAfterSecs") ? jsonObject.getString("SkipMidRollAfterSecs") : "");
        channelDTO.setMidRollFrequencyMinute(jsonObject.has("MidRollFrequencyMinute") ? jsonObject.getString("MidRollFrequencyMinute") : "");
        
        
        // Registration happens before the list add and is keyed by the country and category
        // strings just read.
        ChannelFilterationAndSearchManager.addChannelForCountryBasedOnCategory(channelDTO.getChannelCountry(), channelDTO);        
        ChannelFilterationAndSearchManager.addCountryLogoURLForCountry(channelDTO.getChannelCountry(), channelDTO.getChannelCountryLogoURL());
        ChannelFilterationAndSearchManager.addCategoryLogoURLForCategory(channelDTO.getChannelCategory(), channelDTO.getChannelCategoryLogoURL());
        
        // An exception in the registration calls above would skip this add.
        channelsList.add(channelDTO);
      }
    
    } catch (JSONException e) {
         e.printStackTrace();
    } catch (IOException e) {
        e.printStackTrace();
    } catch (Exception e) {
      
    }
    
    // Other exceptions are swallowed without a stack trace.
    return channelsList;
  }
 
   /**
    * Parses a channel's DVR XML list into DVRDTO objects with the same structure as the XML VOD
    * parser: the first array element gives one DTO per even-indexed child, keys sit at a stride of
    * four with values two nodes later, and keys match ignoring case. Without an array element null
    * is returned and any error text goes to GlobalSettings.
    */
   public static ArrayList<DVRDTO> parseChannelsDvrListServerResponse(InputStream inputStream) {
     NodeList receivedDVRsChildNodeList;
     NodeList receivedChildNodeList;
     NodeList receivedChildNodeItemNodeList;
     int receivedChildNodeItemNodeListLength;
     
     NodeList dictResultNodeList;
     NodeList arrayResultNodeList;
     
     int len;
     
     ArrayList<DVRDTO> dvrList = null;
     DVRDTO dvrDTO = null;
     try
     {
       // Get DocumentBuilder
       DocumentBuilder db = dbf.newDocumentBuilder();

       // Parsing using input stream of the string
       Document doc = db.parse(inputStream);
       // Any array element selects the DVR branch; a dict-only reply falls to the error branch.
       arrayResultNodeList = doc.getElementsByTagName(DVRS_ARRAY);
       
       if(arrayResultNodeList != null && arrayResultNodeList.getLength()>0) {
         receivedDVRsChildNodeList = ((Element)arrayResultNodeList.item(0)).getChildNodes();
         
         dvrList = new ArrayList<DVRDTO>();
         len = receivedDVRsChildNodeList.getLength();
         
         for (int i = 0; i < len; i=i+2) {
           
           String tempString = "" ;
           receivedChildNodeItemNodeList = receivedDVRsChildNodeList.item(i).getChildNodes();
           receivedChildNodeItemNodeListLength = receivedChildNodeItemNodeList.getLength();
           
           dvrDTO = new DVRDTO();  
           // Unknown keys are skipped, and a key that appears twice keeps its last value.
           for (int j = 0; j < receivedChildNodeItemNodeListLength; j = j + 4) {
             
             tempString = receivedChildNodeItemNodeList.item(j).getTextContent();
             if (tempString.equalsIgnoreCase("id")) {
               dvrDTO.setDvrId(receivedChildNodeItemNodeList.item(j+2).getTextContent());
             }
             else if (tempString.equalsIgnoreCase("isVOD")) {
               // The isVOD key feeds setIsDVR.
               dvrDTO.setIsDVR(receivedChildNodeItemNodeList.item(j+2).getTextContent());
             }
             else if (tempString.equalsIgnoreCase("name")) {
               dvrDTO.setDvrName(receivedChildNodeItemNodeList.item(j+2).getTextContent());
             }
             else if (tempString.equalsIgnoreCase("description")) {
               dvrDTO.setDvrDescription(receivedChildNodeItemNodeList.item(j+2).getTextContent());
             }
             else if (tempString.equalsIgnoreCase("logoUrlHD")) {
               tempString = receivedChildNodeItemNodeList.item(j+2).getTextContent();
               // Path and URL values, and isMidroll below, have each whitespace character replaced
               // by %20; the other flags and counters are stored as read.
               tempString = tempString.replaceAll("\\s", "%20");
               dvrDTO.setDvrHDLogoURL(tempString);
             }
             else if (tempString.equalsIgnoreCase("logoUrlSD")) {
               tempString = receivedChildNodeItemNodeList.item(j+2).getTextContent();
               tempString = tempString.replaceAll("\\s", "%20");
               dvrDTO.setDvrSDLogoURL(tempString);
               
             }
             else if (tempString.equalsIgnoreCase("HlsStreamURL")) {
               tempString = receivedChildNodeItemNodeList.item(j+2).getTextContent();
               tempString = tempString.replaceAll("\\s", "%20");
               dvrDTO.setDvrHLSStreamURL(tempString);
               
             }
             else if (tempString.equalsIgnoreCase("isPreroll")) {
               dvrDTO.setIsPreroll(receivedChildNodeItemNodeList.item(j+2).getTextContent());
               
             }
             else if (tempString.equalsIgnoreCase("PrerollPath1")) {
               tempString = receivedChildNodeItemNodeList.item(j+2).getTextContent();
               tempString = tempString.replaceAll("\\s", "%20");
               dvrDTO.setPrerollPath1(tempString);
               
             }
             else if (tempString.equalsIgnoreCase("PrerollPath1Url")) {
               tempString = receivedChildNodeItemNodeList.item(j+2).getTextContent();
               tempString = tempString.replaceAll("\\s", "%20");
               dvrDTO.setPrerollPath1Url(tempString);
               
             }
             else if (tempString.equalsIgnoreCase("PrerollPath2")) {
               tempString = receivedChildNodeItemNodeList.item(j+2).getTextContent();
               tempString = tempString.replaceAll("\\s", "%20");
               dvrDTO.setPrerollPath2(tempString);            
             }
             else if (tempString.equalsIgnoreCase("PrerollPath2Url")) {
               tempString = receivedChildNodeItemNodeList.item(j+2).getTextContent();
               tempString = tempString.replaceAll("\\s", "%20");
               dvrDTO.setPrerollPath2Url(tempString);
               
             }
             else if (tempString.equalsIgnoreCase("PrerollPath3")) {
               tempString = receivedChildNodeItemNodeList.item(j+2).getTextContent();
               tempString = tempString.replaceAll("\\s", "%20");
               dvrDTO.setPrerollPath3(tempString);
               
             }
             else if (tempString.equalsIgnoreCase("PrerollPath3Url")) {
               tempString = receivedChildNodeItemNodeList.item(j+2).getTextContent();
               tempString = tempString.replaceAll("\\s", "%20");
               dvrDTO.setPrerollPath3Url(tempString);
               
             }
             else if (tempString.equalsIgnoreCase("isAdPreRollSkipable")) {
               dvrDTO.setIsAdPreRollSkipable(receivedChildNodeItemNodeList.item(j+2).getTextContent());
               
             }
             
             else if (tempString.equalsIgnoreCase("SkipPreRollAfterSecs")) {
               dvrDTO.setSkipPreRollAfterSecs(receivedChildNodeItemNodeList.item(j+2).getTextContent());
               
             }
             else if (tempString.equalsIgnoreCase("PreRollFrequencyPerDay")) {
               dvrDTO.setPreRollFrequencyPerDay(receivedChildNodeItemNodeList.item(j+2).getTextContent());
               
             }
             
             else if (tempString.equalsIgnoreCase("isMidroll")) {
               tempString = receivedChildNodeItemNodeList.item(j+2).getTextContent();
               tempString = tempString.replaceAll("\\s", "%20");
               dvrDTO.setIsMidroll(tempString);
               
             }
             else if (tempString.equalsIgnoreCase("isAdMidRollSkipable")) {
               dvrDTO.setIsAdMidRollSkipable(receivedChildNodeItemNodeList.item(j+2).getTextContent());
               
             }
             else if (tempString.equalsIgnoreCase("MidrollPath1")) {
               tempString = receivedChildNodeItemNodeList.item(j+2).getTextContent();
               tempString = tempString.replaceAll("\\s", "%20");
               dvrDTO.setMidrollPath1(tempString);
               
             }
             else if (tempString.equalsIgnoreCase("MidrollPath1Url")) {
               tempString = receivedChildNodeItemNodeList.item(j+2).getTextContent();
               tempString = tempString.replaceAll("\\s", "%20");
               dvrDTO.setMidrollPath1Url(tempString);
               
             }
             else if (tempString.equalsIgnoreCase("MidrollPath2")) {
               tempString = receivedChildNodeItemNodeList.item(j+2).getTextContent();
               tempString = tempString.replaceAll("\\s", "%20");
               dvrDTO.setMidrollPath2(tempString);            
             }
             else if (tempString.equalsIgnoreCase("MidrollPath2Url")) {
               tempString = receivedChildNodeItemNodeList.item(j+2).getTextContent();
               tempString = tempString.replaceAll("\\s", "%20");
               dvrDTO.setMidrollPath2Url(tempString);
               
             }
             else if (tempString.equalsIgnoreCase("MidrollPath3")) {
               tempString = receivedChildNodeItemNodeList.item(j+2).getTextContent();
               tempString = tempString.replaceAll("\\s", "%20");
               dvrDTO.setMidrollPath3(tempString);
               
             }
             else if (tempString.equalsIgnoreCase("MidrollPath3Url")) {
               tempString = receivedChildNodeItemNodeList.item(j+2).getTextContent();
               tempString = tempString.replaceAll("\\s", "%20");
               dvrDTO.setMidrollPath3Url(tempString);
               
             }
             
             else if (tempString.equalsIgnoreCase("ShowMidRollAfterSecs")) {
               dvrDTO.setShowMidRollAfterSecs(receivedChildNodeItemNodeList.item(j+2).getTextContent());            
             }
             else if (tempString.equalsIgnoreCase("SkipMidRollAfterSecs")) {
               dvrDTO.setSkipMidRollAfterSecs(receivedChildNodeItemNodeList.item(j+2).getTextContent());
               
             }
             else if (tempString.equalsIgnoreCase("MidRollFrequencyMinute")) {
               dvrDTO.setMidRollFrequencyMinute(receivedChildNodeItemNodeList.item(j+2).getTextContent());
               
             }
             
           }
           
           // Added even when no key matched, giving a DVRDTO with none of its setters called.
           dvrList.add(dvrDTO);
           
         }
         
       }
       else {
         String textResponse = "";  
         dictResultNodeList = doc.getElementsByTagName(DICT);
         if(dictResultNodeList != null && dictResultNodeList.getLength()>0) {
           receivedChildNodeList = ((Element)dictResultNodeList.item(0)).getChildNodes();
           len = receivedChildNodeList.getLength();
           for (int i = 0; i < len; i=i+2) {            

             String keySP = receivedChildNodeList.item(i).getTextContent();        
           
             if (keySP != null) {            
               if (keySP.equals(keyResponseError)) {
                 textResponse = receivedChildNodeList.item(i + 2).getTextContent();
                 if (textResponse != null) {
                   GlobalSettings.setErrMessage(textResponse);
                 }
               }
             }
           }
         }
         else {
           // No dict either: the fixed connection-failure message is stored.
           GlobalSettings.setErrMessage("Error: In conecting to Server!!!");
         }
       }
     } catch (ParserConfigurationException e) {
         e.printStackTrace();
     } catch (SAXException e) {
         e.printStackTrace();
     } catch (IOException e) {
         e.printStackTrace();
     } catch (Exception e) {
       
     }
     // Null when no array element exists or parsing fails before the list is created; otherwise
     // the DTOs built so far.
     return dvrList;
 }
   
 /**
  * Reads startup appearance URLs from XML with a pull parser. Matching elements may sit anywhere
  * in the document; each match's value attribute is copied into the StartupData, and a repeated
  * tag overwrites the earlier value. The object is created first, so any exception still returns
  * it with whatever was set.
  */
 public static StartupData parseStartupDataServerResponse(InputStream inputStream) {
   
   StartupData startupData = new StartupData();
   
   try
   {
     XmlPullParserFactory xmlPullParserfactory = XmlPullParserFactory.newInstance();
     XmlPullParser xmlPullParser = xmlPullParserfactory.newPullParser();
     // A null encoding lets the parser detect it from the document itself.
     xmlPullParser.setInput(inputStream, null);
     
     int eventType = xmlPullParser.getEventType();
     
     String xmlTagName = null;
     
         while (eventType != XmlPullParser.END_DOCUMENT)
         {
             // getName() is null for text events. It is dereferenced only in the START_TAG case,
             // where a name is always present.
             xmlTagName = xmlPullParser.getName();
             // Only START_TAG is handled; end tags, text and other events just advance.
             switch(eventType)
             {
                 case XmlPullParser.START_TAG:
                   
                     // Tag names are matched without regard to case. Each value is read from the
                     // element's `value` attribute, which the parser gives at the start tag.
                     if(xmlTagName.equalsIgnoreCase("logoURL"))
                     {
                       // getAttributeValue returns null when the element has no value attribute,
                       // and that null is passed to the setter.
                       startupData.setLogoURL(xmlPullParser.getAttributeValue(null, "value"));
                     }
                     else if(xmlTagName.equalsIgnoreCase("toplogoURL"))
                     {
                       
                       startupData.setTopLogoURL(xmlPullParser.getAttributeValue(null, "value"));
                     }
                     else if(xmlTagName.equalsIgnoreCase("backgroundURL"))
                     {
                       startupData.setBackgroundURL(xmlPullParser.getAttributeValue(null, "value"));
                     }
                     else if(xmlTagName.equalsIgnoreCase("AdURL"))
                     {
                       startupData.setAdURL(xmlPullParser.getAttributeValue(null, "value"));
                     }
                     break;
             }
             
             // next() advances one event; a parse error thrown here stops reading and keeps the
             // values set so far.
             eventType = xmlPullParser.next();
         }
   } catch(Exception e) {
     // Factory, input and parse exceptions are all handled here by printing the trace.
     e.printStackTrace();
   }
   return startupData;
 }

}
