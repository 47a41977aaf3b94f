/*
 * Loads app text settings and a staff list from a plain-text file in a single pass of the
 * constructor. Lines containing "@" are key@value settings, each stored in the matching string
 * field. All other lines are semicolon-separated staff records, which become TeamItem objects. The
 * getters only expose what the constructor read, and nothing is reloaded later.
 */
package com.jaltemex.hospitalregister.lib.common.data;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

public class AppMemoItem {
    private String registerOn;
    private String registerOff;
    private String timetable;
    private String bookingList;
    private String bookingCancal;
    private String remindList;
    private String classroom;
    private String floor;
    private String bookingphone;
    private String startupMessage;
    private String bookingMessage;

    private ArrayList<TeamItem> teamlist = new ArrayList<>();

    /**
     * Read errors, including a missing file, are caught and printed, so the object is still built.
     * Settings not yet read stay null, and the team list holds only the records parsed before the
     * failure.
     */
    public AppMemoItem(File file) {
        try (BufferedReader br = new BufferedReader(new FileReader(file))) {
            String line;

            while ((line = br.readLine()) != null) {
                if (line.contains("@")) {
                    String[] strArray = line.split("@");
                    // A value containing "@" splits into more than two parts. A line like "key@"
                    // splits into one part, because split drops trailing empty strings. Both kinds
                    // of line are skipped.
                    if (strArray.length == 2) {
                        String key = strArray[0];
                        String value = strArray[1];
                        // The file encodes a newline as "#" and a tab as "%", so a stored value
                        // such as "A#B" becomes two lines.
                        value = value.replaceAll("#", "\n");
                        value = value.replaceAll("%", "\t");

                        // Unknown keys are ignored, and a repeated key keeps the value from its
                        // last line.
                        if (key.equals("registerOn"))
                            registerOn = value;
                        else if (key.equals("registerOff"))
                            registerOff = value;
                        else if (key.equals("timetable"))
                            timetable = value;
                        else if (key.equals("bookingList"))
                            bookingList = value;
                        else if (key.equals("bookingCancal"))
                            bookingCancal = value;
                        else if (key.equals("remindList"))
                            remindList = value;
                        else if (key.equals("classroom"))
                            classroom = value;
                        else if (key.equals("floor"))
                            floor = value;
                        else if (key.equals("bookingphone"))
                            bookingphone = value;
                        else if (key.equals("startupMessage"))
                            startupMessage = value;
                        else if (key.equals("bookingMessage"))
                            bookingMessage = value;

                    }

                } else {
                    String[] strArray = line.split(";");
                    // A record needs at least four fields: name, id, title and department. Shorter
                    // lines, including blank ones, are dropped.
                    if (strArray.length > 3) {
                        TeamItem teamItem = new TeamItem();
                        teamItem.setDocName(strArray[0]);
                        teamItem.setDocID(strArray[1]);
                        // The picture id comes from the same second field as the doctor id.
                        teamItem.setPictureID(strArray[1]);
                        teamItem.setTitle(strArray[2]);
                        teamItem.setDeptName(strArray[3]);

                        // Speciality, experience and education are optional trailing fields, and
                        // each defaults to an empty string rather than null.
                        if (strArray.length > 4)
                            teamItem.setSpeciality(strArray[4]);
                        else
                            teamItem.setSpeciality("");

                        if (strArray.length > 5)
                            teamItem.setExperience(strArray[5]);
                        else
                            teamItem.setExperience("");

                        if (strArray.length > 6)
                            teamItem.setEducation(strArray[6]);
                        else
                            teamItem.setEducation("");

                        teamlist.add(teamItem);
                    }
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public String getRegisterOn() {
        return registerOn;
    }

    public String getRegisterOff() {
        return registerOff;
    }

    public String getTimetable() {
        return timetable;
    }

    public String getBookingList() {
        return bookingList;
    }

    public String getBookingCancal() {
        return bookingCancal;
    }

    public String getRemindList() {
        return remindList;
    }

    public String getClassroom() {
        return classroom;
    }

    public String getFloor() {
        return floor;
    }

    public String getBookingphone() {
        return bookingphone;
    }

    public String getStartupMessage() {
        return startupMessage;
    }

    public String getBookingMessage() {
        return bookingMessage;
    }

    /**
     * Returns the internal list itself, so changes a caller makes are seen by this object.
     */
    public ArrayList<TeamItem> getTeamlist() {
        return teamlist;
    }
}
