/*
 * Form with two linked gauges that set the device backlight level kept in iLight. The first is
 * fine (0–100) and the second coarse (0–10); moving either one updates the other and the lights.
 */
package teldetec;

import com.nokia.mid.ui.DeviceControl;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Gauge;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;

public class NDAK extends Form implements ItemStateListener {

    public static int iLight = 50;

    public NDAK(String title) {
        super(title);
        Gauge g = new Gauge("Chi\u0309nh \u0110\u00f4\u0323 Sa\u0301ng", true, 100, iLight);
        g.setLayout(Gauge.LAYOUT_CENTER);
        append(g);
        g = new Gauge("Chi\u0309nh \u0110\u00f4\u0323 Sa\u0301ng", true, 10, iLight / 10);
        g.setLayout(Gauge.LAYOUT_CENTER);
        append(g);
        setItemStateListener(this);
    }

    public void itemStateChanged(Item item) {
        try {
            Form f = this;
            Gauge g = (Gauge) item;
            // The maximum value tells the gauges apart. Fine value 57 sets iLight 57 and the
            // coarse gauge to 5, while coarse 5 sets iLight 50 and the fine gauge to 50.
            if (g.getMaxValue() > 10) {
                iLight = g.getValue();
                g = (Gauge) f.get(1);
                g.setValue(iLight / 10);
            } else {
                iLight = g.getValue() * 10;
                g = (Gauge) f.get(0);
                g.setValue(iLight);
            }
            // The device call and the casts are inside the try, and any failure is ignored.
            DeviceControl.setLights(0, iLight);
        } catch (Exception e) {
        }
    }
}
