package com.lanrilin.task_video;

import java.io.Serializable;

public class VendorBean  implements Serializable {

    private String Enttitle;
    private String pubstatus;
    private String imgjob;
    private String jobvacancy;
    private String maxexp;
    private String minexp;
    private String uidno;
    private String image;
    private String likes;
    private String comments;
    private String shares;
    private String likscount;
    private String stats;
    private String likstatus,followstatus,jobdsc;
    private String population;
    private String country;
    private String rank;
    private String flag;


    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getPopulation() {
        return population;
    }

    public void setPopulation(String population) {
        this.population = population;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getStats() {
        return stats;
    }

    public void setStats(String stats) {
        this.stats = stats;
    }

    public String getUidno() {
        return uidno;
    }

    public void setUidno(String uidno) {
        this.uidno = uidno;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getLikes() {
        return likes;
    }

    public void setLikes(String likes) {
        this.likes = likes;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getLikstatus() {
        return likstatus;
    }

    public void setLikstatus(String likstatus) {
        this.likstatus = likstatus;
    }

    public String getShares() {
        return shares;
    }

    public void setShares(String shares) {
        this.shares = shares;
    }

    public String getEnttitle() {
        return Enttitle;
    }

    public void setEnttitle(String Enttitle) {
        this.Enttitle = Enttitle;
    }

    public String getPubstatus() {
        return pubstatus;
    }

    public void setPubstatus(String pubstatus) {
        this.pubstatus = pubstatus;
    }

    public String getMaxexp() {
        return maxexp;
    }

    public void setMaxexp(String maxexp) {
        this.maxexp = maxexp;
    }

    public String getMinexp() {
        return minexp;
    }

    public void setMinexp(String minexp) {
        this.minexp = minexp;
    }

    public String getJobvacancy() {
        return jobvacancy;
    }

    public void setJobvacancy(String jobvacancy) {
        this.jobvacancy = jobvacancy;
    }

    public String getImgjob() {
        return imgjob;
    }

    public void setImgjob(String imgjob) {
        this.imgjob = imgjob;
    }

    public String getJobdsc() {
        return jobdsc;
    }

    public void setJobdsc(String jobdsc) {
        this.jobdsc = jobdsc;
    }

    public String getLikscount() {
        return likscount;
    }

    public void setLikscount(String likscount) {
        this.likscount = likscount;
    }

    public String getFollowstatus() {
        return followstatus;
    }

    public void setFollowstatus(String followstatus) {
        this.followstatus = followstatus;
    }


}
