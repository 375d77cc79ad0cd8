/*
 * A timer task, run once per second for the current song, that shows elapsed and total time as
 * minutes:seconds in the owner's time field and calls nextSong once the remaining seconds are used
 * up.
 */
package garteria.microedition.media;

import java.util.TimerTask;

public class time extends TimerTask {

   
    player owner;
    
    public void run() {
        long remaining = owner.songtime - 1L;
        if (remaining >= 0L) {
            // Seconds are not zero-padded: with a total of 215 and 150 left, it prints "1:5 /
            // 3:35".
            String time = new StringBuffer().append(String.valueOf((owner.totaltime - owner.songtime) / 60L)).append(":").append(String.valueOf((owner.totaltime - owner.songtime) % 60L)).append(" / ").append(String.valueOf(owner.totaltime / 60L)).append(":").append(String.valueOf(owner.totaltime % 60L)).toString();
            owner.songtime -= 1L;
            owner.timeField.setString(time);
        } else {
            owner.nextSong();
        }
    }

    public time(player owner) {
        this.owner = owner;
    }
}
