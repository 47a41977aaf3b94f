/*
 * Pairs a TeamItem with the button state of its row, so the list can remember which of the three
 * texts each row shows.
 */
package com.jaltemex.hospitalregister.lib.common.data;

public class TeamShowItem {
    private TeamItem teamItem;
    /**
     * Which of the three buttons is chosen: speciality, experience, education.
     */
    private boolean p1;
    /**
     * The three flags have independent setters, and nothing here stops two of them being true at
     * once.
     */
    private boolean p2;
    private boolean p3;

    public TeamItem getTeamItem() {
        return teamItem;
    }

    public void setTeamItem(TeamItem teamItem) {
        this.teamItem = teamItem;
    }

    public boolean isP1() {
        return p1;
    }

    public void setP1(boolean p1) {
        this.p1 = p1;
    }

    public boolean isP2() {
        return p2;
    }

    public void setP2(boolean p2) {
        this.p2 = p2;
    }

    public boolean isP3() {
        return p3;
    }

    public void setP3(boolean p3) {
        this.p3 = p3;
    }
}
