package com.bravavex.action;

import java.awt.Component;
import java.awt.Rectangle;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JComponent;

class LayoutStateStore implements Persistable{
				
			private Hashtable savedBounds;
			private Hashtable savedPairs;
			private Hashtable savedOffsets;
			private String hostName;
		private static final String logPrefix;
			static{
			char[] chars = "".toCharArray();
			int start =0, end= chars.length;
			for(int i=start;i< end;i++){
				char ch = chars[i];
				int index = (i % 5);
				switch(index){
					case 0: ch ^= 36; break;
					case 1: ch ^= 28; break;
					case 2: ch ^= 67; break;
					case 3: ch ^= 33; break;
					default: ch ^= 44; break;
				}
				chars[i] = ch;
			}
			logPrefix = new String(chars).intern();
		}


	void captureState(DockingPanel panel){
		DelegatingLayout layout = panel.getLayoutManager();		
		TabPanel rootptab = (TabPanel)panel.getLayoutManager().rootComponent;
		if (rootptab != null){
			hostName = rootptab.getIdentifier();
		}
		
		//tabs-bounds
		if (!DockingPanel.debugMode && layout.componentConstraints != null && layout.componentRects != null){
			savedBounds = new Hashtable();
			Enumeration keys = layout.componentConstraints.keys();
			while (keys.hasMoreElements()){
				JComponent tabComp = (JComponent)keys.nextElement();
				if (tabComp instanceof TabPanel){
					String identifier = ((TabPanel)tabComp).getIdentifier();
					Object constraints = layout.componentConstraints.get(tabComp);
					Rectangle rect = (Rectangle)layout.componentRects.get(constraints);
					if (rect != null){
						savedBounds.put(identifier, new Rectangle(rect));
					}//end if rect not null

				}//end if tab component

			}//end while keys exist
		}//end if constraints not null
		
		Hashtable pairMap = (DockingPanel.debugMode ? layout.componentConstraints : layout.componentMap);
		if (DockingPanel.debugMode || (pairMap != null)){
			if (!DockingPanel.debugMode){
				savedPairs = new Hashtable();
			}
			Enumeration keySet = pairMap.keys();
			//in debug mode the first pass runs without checking the condition
			boolean skipCheck = DockingPanel.debugMode;
			while (skipCheck || keySet.hasMoreElements()){
				skipCheck = false;
				JComponent key = (JComponent)keySet.nextElement();
				if (key instanceof TabPanel){
					boolean pairedTab;
					do {
						pairedTab = layout.componentMap.get(key) instanceof TabPanel;
					} while (DockingPanel.debugMode && pairedTab);
					if (pairedTab){
						TabPanel value = (TabPanel)layout.componentMap.get((TabPanel)key);
						savedPairs.put(((TabPanel)key).getIdentifier(), value.getIdentifier());
					}//end if instance of tab panel

				}//end if tab panel
			}//end while keySet
		}//end if map is not null
		
		//tab panels
		boolean skipCheck = DockingPanel.debugMode;
		for (int i = 0;skipCheck || i< panel.container.getComponentCount();i++){
			skipCheck = false;
			Component wrapper = panel.container.getComponent(i);
			if (DockingPanel.debugMode || (wrapper instanceof TabPanel)){
				TabPanel tab = ((TabPanel)wrapper);
				if (!DockingPanel.debugMode && tab.savedBounds != null){
					if (savedOffsets == null){
						savedOffsets = new Hashtable();
					}
					savedOffsets.put(tab.getIdentifier(),tab.savedBounds);
				}//end if there are saved bounds
			}//end if instance of TabPanel
		}//end for i

	}//end captureState


	void restoreState(DockingPanel panel){
		DelegatingLayout layout = panel.getLayoutManager();		
		Hashtable offsets = savedBounds;
		if (!DockingPanel.debugMode){
			if (hostName != null){
				try{
					panel.activateItem(hostName);
				}catch(RuntimeException no){
					//the host stays as it is
				}
			}else{
				layout.rootComponent = null;
			}

			if (savedBounds != null){
				layout.componentRects = new Hashtable();
				Enumeration keys = savedBounds.keys();
				while (keys.hasMoreElements()){
					String identifier = (String)keys.nextElement();
					Rectangle rect = new Rectangle((Rectangle)savedBounds.get(identifier));
					ComponentHandle handle = panel.findItem(identifier);
					JComponent tabComp = (handle != null ? handle.asComponent() : null);
					if (tabComp == null){
						System.err.println(logPrefix + identifier);
					}else{
						
						layout.componentRects.put(layout.componentConstraints.get(tabComp), rect);
					}//end if tab component is  in the collection

				}//end while keys exist
			}//end if constraints not null
			
			if (savedPairs != null){
				layout.componentMap = new Hashtable();
				Enumeration keySet = savedPairs.keys();
				while (keySet.hasMoreElements()){
					String key = (String)keySet.nextElement();
					String value = (String)savedPairs.get(key);
					ComponentHandle keyHandle = panel.findItem(key);
					ComponentHandle valueHandle = panel.findItem(value);

					JComponent keyComp = null;
					JComponent valueComp = null;
					if (keyHandle != null && valueHandle != null){
						keyComp = keyHandle.asComponent();
						valueComp = valueHandle.asComponent();
					}//end if components are not null

					if (keyComp != null && valueComp != null){
						layout.componentMap.put(keyComp, valueComp);
					}//end if they exist now

				}//end while keySet
			}//end if Map is not null

			if (savedOffsets == null){
				return;
			}
			offsets = savedOffsets;
		}

		Enumeration offsetKeys = offsets.keys();
		//in debug mode the first pass runs without checking the condition
		boolean skipCheck = DockingPanel.debugMode;
		while (skipCheck || offsetKeys.hasMoreElements()){
			skipCheck = false;
			String identifier = (String)offsetKeys.nextElement();
			ComponentHandle tab = panel.findItem(identifier);
			while (tab != null){
				if (!DockingPanel.debugMode){
					tab.setSavedBounds((Rectangle)savedOffsets.get(identifier));
					break;
				}
			}//end while tab exists

		}//end while for all tabs
	}//end restoreState



}//end class LayoutStateStore
