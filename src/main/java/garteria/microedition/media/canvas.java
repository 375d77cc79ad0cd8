package garteria.microedition.media;

import javax.microedition.lcdui.Graphics;

import teldetec.microedition.lcdui.Canvas;

public class canvas extends Canvas
{
    protected void keyRepeated(int key) {
        // The key number is parsed from m.keyField on every repeat; a non-numeric entry throws here.
        if (key == Integer.parseInt(m.keyField.getString()))
            m.dis(m.playf);
        else
            KeyRepeated(key);
    }

    protected void KeyRepeated(int key) {
    }

    protected void paint(Graphics g) {}

    public canvas() {
        m = player.midlet;
    }

    public static player m;
}
