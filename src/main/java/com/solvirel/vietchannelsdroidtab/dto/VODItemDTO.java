/*
 * Carries one on-demand item's id, name, description, HD and SD logo URLs and HLS stream URL. As
 * in VODDTO, equals and hashCode use the id and name together, while compareTo orders by the name
 * alone.
 */
package com.solvirel.vietchannelsdroidtab.dto;

public class VODItemDTO implements Comparable<VODItemDTO> {

    private String vodItemName;
    private String vodItemId;

    private String vodItemHDLogoURL;
    private String vodItemSDLogoURL;

    private String vodItemDescription;

    /**
     * Read and written only through getHlsStreamURL and setHlsStreamURL; toString prints it under
     * this same capitalised name.
     */
    private String HlsStreamURL;

    public String getVodItemId() {
        return vodItemId;
    }

    public void setVodItemId(String vodItemId) {
        this.vodItemId = vodItemId;
    }

    public String getVodItemName() {
        return vodItemName;
    }

    public void setVodItemName(String vodItemName) {
        this.vodItemName = vodItemName;
    }

    public String getVodItemDescription() {
        return vodItemDescription;
    }

    public void setVodItemDescription(String vodItemDescription) {
        this.vodItemDescription = vodItemDescription;
    }

    public String getVodItemHDLogoURL() {
        return vodItemHDLogoURL;
    }

    public void setVodItemHDLogoURL(String vodItemHDLogoURL) {
        this.vodItemHDLogoURL = vodItemHDLogoURL;
    }

    public String getVodItemSDLogoURL() {
        return vodItemSDLogoURL;
    }

    public void setVodItemSDLogoURL(String vodItemSDLogoURL) {
        this.vodItemSDLogoURL = vodItemSDLogoURL;
    }

    public String getHlsStreamURL() {
        return HlsStreamURL;
    }

    public void setHlsStreamURL(String hlsStreamURL) {
        HlsStreamURL = hlsStreamURL;
    }


    @Override
    public int hashCode() {
        // Uses the same scheme as VODDTO: 31 * (31 * 1 + hash of id) + hash of name, where a null
        // field adds 0. For example, id "a" with a null name gives 31 * (31 + 97) = 3968.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((vodItemId == null) ? 0 : vodItemId.hashCode());
        result = prime * result + ((vodItemName == null) ? 0 : vodItemName.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // The getClass comparison rejects subclass instances; a null field matches only a null
        // field.
        if (getClass() != obj.getClass())
            return false;
        VODItemDTO other = (VODItemDTO) obj;
        if (vodItemId == null) {
            if (other.vodItemId != null)
                return false;
        } else if (!vodItemId.equals(other.vodItemId))
            return false;
        if (vodItemName == null) {
            if (other.vodItemName != null)
                return false;
        } else if (!vodItemName.equals(other.vodItemName))
            return false;
        return true;
    }

    @Override
    public int compareTo(VODItemDTO olhs) {
        // Orders by name, case-sensitive. A null name on either side throws NullPointerException,
        // so items must have names before they are sorted.
        return this.vodItemName.compareTo(olhs.getVodItemName());
    }

    @Override
    public String toString() {
        return "VODItemDTO [vodItemName=" + vodItemName + ", vodItemId="
                + vodItemId + ", vodItemHDLogoURL=" + vodItemHDLogoURL
                + ", vodItemSDLogoURL=" + vodItemSDLogoURL
                + ", vodItemDescription=" + vodItemDescription
                + ", HlsStreamURL=" + HlsStreamURL + "]";
    }


}
