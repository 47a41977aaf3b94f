/*
 * Plain mutable holder for one doctor's profile: name, ids, title and department, plus three text
 * sections. Every field starts null and is filled through setters. Its only link to other code is
 * TeamShowItem, which wraps one of these with the state of its row.
 */
package com.jaltemex.hospitalregister.lib.common.data;

/**
 * One doctor of the medical team, built from a ';' line of the memo by AppMemoItem.
 */
public class TeamItem {
    private String docName;
    private String docID;
    private String pictureID;
    private String title;
    private String deptName;
    /**
     * speciality, experience and education are the three texts that TeamShowItem's p1, p2 and p3
     * flags choose between.
     */
    private String speciality;
    private String experience;
    private String education;

    public String getDocName() {
        return docName;
    }

    public void setDocName(String docName) {
        this.docName = docName;
    }

    public void setDocID(String docID) {
        this.docID = docID;
    }

    public String getPictureID() {
        return pictureID;
    }

    public void setPictureID(String pictureID) {
        this.pictureID = pictureID;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getSpeciality() {
        return speciality;
    }

    public void setSpeciality(String speciality) {
        this.speciality = speciality;
    }

    public String getExperience() {
        return experience;
    }

    public void setExperience(String experience) {
        this.experience = experience;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }
}
