package com.bravavex.jpdf.w.listeners;

import com.bravavex.util.TraceLog;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

/**
 * Relays property change events to a set of registered components. The
 * registration for the events is managed inside the listener. When events are
 * emitted, the <code>propertyChange(..)</code> method of each registered
 * component is called <b>synchronously</b> with the event.
 */
public final class ComponentChangeListener implements PropertyChangeListener {
    private ArrayList listeners = new ArrayList(5);

    private static final String[] decodedStrings;

    static {
        String[] strs = new String[2];
        strs[0] = decode("");
        strs[1] = decode("");
        decodedStrings = strs;
    }

    /**
     * Restores a string stored in XOR-masked form.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 51;
                    break;
                case 1:
                    key = 7;
                    break;
                case 2:
                    key = 4;
                    break;
                case 3:
                    key = 15;
                    break;
                default:
                    key = 24;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Propagates <code>prop</code> to all registered listeners except the
     * source of the event, starting with the most recently registered one.
     * @param prop the event object with further information on the emitted event.
     */
    public void propertyChange(PropertyChangeEvent prop) {
        
        final Object source = prop.getSource();
        int i = listeners.size();
        
        while (--i >= 0) {
            final PropertyChangeListener chListener
                = (PropertyChangeListener) listeners.get(i);
            
            if (chListener != source) {
                chListener.propertyChange(prop);
            }
        }
    }

    /**
     * Adds the component <b>last</b> in the list of registered listeners.
     * @param comp the component that should be added to the list of listeners.
     * This method only accepts <code>PropertyChangeListener</code>s. An invalid
     * object is ignored and a trace message is written. 
     */
    public void addComponent(Component comp) {
    
        if (comp instanceof PropertyChangeListener) {
      
            comp.addPropertyChangeListener(this);
            listeners.add(comp);
        } else
            TraceLog.dispatchToTarget(decodedStrings[1], decodedStrings[0]);
    }
}
