/*
 * Gson model of one offer task: its name and an int state, which setState changes only in memory.
 */
package app.model2;

import com.google.gson.annotations.SerializedName;

/**
 * State of one offer task; state 2 means completed.
 */
public class TaskState {

    @SerializedName("576200105318a8f61343089039")
    private String name;

    @SerializedName("")
    private int state;

    public String getName() {
        return name;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
