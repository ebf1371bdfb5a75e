/*
 * Carries one on-demand category's id, name, description, logo URLs, items URL, item list and a
 * text key flag. Identity in equals and hashCode rests on the id and name together, while
 * compareTo orders by the name alone. So two entries with one name and different ids sort as
 * equal, yet equals reports them as different.
 */
package com.solvirel.vietchannelsdroidtab.dto;

import java.util.ArrayList;

public class VODDTO implements Comparable<VODDTO> {
    private String vodId;
    private String vodName;

    private String vodDescription;

    private String vodHDLogoURL;
    private String vodSDLogoURL;

    private String vodSDKeyLogoURL;
    private String vodHDKeyLogoURL;

    private String vodItemsURL;

    private ArrayList<VODItemDTO> vodItemsList;

    /**
     * Kept as text; isKeyVODCategory turns it into a boolean.
     */
    private String isKeyVOD;

    public String getIsKeyVOD() {
        return isKeyVOD;
    }

    public void setIsKeyVOD(String isKeyVOD) {
        this.isKeyVOD = isKeyVOD;
    }

    /**
     * Compares with "true" ignoring case, so "TRUE" gives true and "yes" or "1" give false. The
     * flag must be set first, because a null value throws NullPointerException.
     */
    public boolean isKeyVODCategory() {
        if (this.getIsKeyVOD().equalsIgnoreCase("true")) {
            return true;
        } else {
            return false;
        }
    }

    public String getVodId() {
        return vodId;
    }

    public void setVodId(String vodId) {
        this.vodId = vodId;
    }

    public String getVodName() {
        return vodName;
    }

    public void setVodName(String vodName) {
        this.vodName = vodName;
    }

    public String getVodDescription() {
        return vodDescription;
    }

    public void setVodDescription(String vodDescription) {
        this.vodDescription = vodDescription;
    }

    public String getVodHDLogoURL() {
        return vodHDLogoURL;
    }

    public void setVodHDLogoURL(String vodHDLogoURL) {
        this.vodHDLogoURL = vodHDLogoURL;
    }

    public String getVodSDLogoURL() {
        return vodSDLogoURL;
    }

    public void setVodSDLogoURL(String vodSDLogoURL) {
        this.vodSDLogoURL = vodSDLogoURL;
    }

    public String getVodItemsURL() {
        return vodItemsURL;
    }

    public void setVodItemsURL(String vodItemsURL) {
        this.vodItemsURL = vodItemsURL;
    }

    public ArrayList<VODItemDTO> getVodItemsList() {
        return vodItemsList;
    }

    public void setVodItemsList(ArrayList<VODItemDTO> vodItemsList) {
        this.vodItemsList = vodItemsList;
    }

    public String getVodSDKeyLogoURL() {
        return vodSDKeyLogoURL;
    }

    public void setVodSDKeyLogoURL(String vodSDKeyLogoURL) {
        this.vodSDKeyLogoURL = vodSDKeyLogoURL;
    }

    public String getVodHDKeyLogoURL() {
        return vodHDKeyLogoURL;
    }

    public void setVodHDKeyLogoURL(String vodHDKeyLogoURL) {
        this.vodHDKeyLogoURL = vodHDKeyLogoURL;
    }

    @Override
    public int hashCode() {
        // Mixes the id and name hashes with a multiplier of 31, and a null field adds 0. With both
        // fields null the steps are 31 * 1 + 0 = 31, then 31 * 31 + 0 = 961.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((vodId == null) ? 0 : vodId.hashCode());
        result = prime * result + ((vodName == null) ? 0 : vodName.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Exact class match, so an instance of a subclass never equals a plain VODDTO. Two null
        // ids, or two null names, count as matching.
        if (getClass() != obj.getClass())
            return false;
        VODDTO other = (VODDTO) obj;
        if (vodId == null) {
            if (other.vodId != null)
                return false;
        } else if (!vodId.equals(other.vodId))
            return false;
        if (vodName == null) {
            if (other.vodName != null)
                return false;
        } else if (!vodName.equals(other.vodName))
            return false;
        return true;
    }

    @Override
    public int compareTo(VODDTO olhs) {
        // Uses case-sensitive String ordering, so "Zebra" sorts before "apple". Both names must be
        // non-null, or NullPointerException is thrown.
        return this.vodName.compareTo(olhs.getVodName());
    }

    @Override
    public String toString() {
        // isKeyVOD is left out of this text.
        return "VODDTO{" +
                "vodId='" + vodId + '\'' +
                ", vodName='" + vodName + '\'' +
                ", vodDescription='" + vodDescription + '\'' +
                ", vodHDLogoURL='" + vodHDLogoURL + '\'' +
                ", vodSDLogoURL='" + vodSDLogoURL + '\'' +
                ", vodSDKeyLogoURL='" + vodSDKeyLogoURL + '\'' +
                ", vodHDKeyLogoURL='" + vodHDKeyLogoURL + '\'' +
                ", vodItemsURL='" + vodItemsURL + '\'' +
                ", vodItemsList=" + vodItemsList +
                '}';
    }
}
