package com.zennolio.gamesdk.net.model;

public class ShowPopImgData extends BaseData{
    private int show;
    private String url;

    /**
     * Leaves show at 0 and url null until the setters run.
     */
    public ShowPopImgData(){

    }

    /**
     * Builds an instance directly rather than from a response. code (as ret), show and url are
     * stored as given.
     */
    public ShowPopImgData(int code, int show, String url) {
        setRet(code);
        this.show = show;
        this.url = url;
    }

    public int getShow() {
        return show;
    }

    public String getUrl() {
        return url;
    }

    public void setShow(int show) {
        this.show = show;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "ShowPopImgData [show=" + show + ", url=" + url + "]";
    }
}
