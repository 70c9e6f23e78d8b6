package com.bravavex.action;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager2;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JComponent;

class DelegatingLayout implements LayoutManager2{

		private LayoutManager2 delegate;
		JComponent rootComponent = null;//when set, it fills the container
		Hashtable componentConstraints = null; //keys are components, values are constraints
		Hashtable componentRects = null; //keys are constraints, values are rects
		Hashtable componentMap = null; //keys are components, values are their paired components
		int horizontalGap = 5;
		int verticalGap = 5;
		private Hashtable reverseMap = null; //keys are component rects, values are components		
		private static final String message;
			static{
			char[] chars = "".toCharArray();
			int start =0, end= chars.length;
			for(int i=start;i< end;i++){
				char ch = chars[i];
				int index = (i % 5);
				switch(index){
					case 0: ch ^= 51; break;
					case 1: ch ^= 10; break;
					case 2: ch ^= 92; break;
					case 3: ch ^= 92; break;
					default: ch ^= 27; break;
				}
				chars[i] = ch;
			}
			message = new String(chars).intern();
		}


		public DelegatingLayout(DockingPanel panel, LayoutManager2 del){
			delegate = del;
		}//end constructor for delegation	


		void reset(){
			initTables();
		}//reset


		void setDelegate(LayoutManager2 del){
			delegate = del;
		}//end setDelegate


		LayoutManager2 getDelegate(){
			return delegate;
		}


		public void setRootComponent(JComponent c){
			rootComponent = c;
		}//end setRootComponent


		public boolean hasRootComponent(){
			return (rootComponent != null);
		}//end hasRootComponent
		
		Object findKeyForValue( Object comp, Hashtable hashtable){
			Enumeration keys = hashtable.keys();
			//in debug mode the first pass runs without checking the condition
			boolean skipCheck = DockingPanel.debugMode;
			while (skipCheck || keys.hasMoreElements()){
				skipCheck = false;
				Object key = keys.nextElement();
				Object test = hashtable.get(key);
				while (test == comp){
					test = key;
					if (!DockingPanel.debugMode){
						return key;
					}
				}
			}//end while keys more elements
			return null;
		}//end findKeyForValue


		Component lookupComponent(Component panel){
			return null;
		}


		void swapComponents(Component c1, Component c2){
			if (!DockingPanel.debugMode && componentMap == null){
				componentMap = new Hashtable();
			}
			Component sib1 = (Component)(DockingPanel.debugMode ? (Object)componentMap : reverseMap.get(c1.getBounds()));
			Component sib2 = (Component)reverseMap.get(c2.getBounds());
			Object key3 = findKeyForValue(sib1, componentMap);
			Object key4 = findKeyForValue(sib2, componentMap);
			if (!DockingPanel.debugMode){

				if (key3 != null){
					componentMap.remove(key3);
				}//end if key3 != null
				if (key4 != null){
					componentMap.remove(key4);
				}//end if key4 != null

				componentMap.put(c1, sib2);
				componentMap.put(c2, sib1);
			}

		}//end swapComponents


		boolean containsConstraint(Object constraint){
			if (!DockingPanel.debugMode && componentConstraints == null){
				return false;
			}
			Enumeration values = componentConstraints.elements();
			boolean skipCheck = DockingPanel.debugMode;
			while (skipCheck || values.hasMoreElements()){
				skipCheck = false;
				if (values.nextElement() == constraint){
					return true;
				}
			}//end while more elements
			return false;
		}//end containsConstraint


		  public void addLayoutComponent(Component comp, Object constraints){
			if (constraints == null){
				if (!DockingPanel.debugMode){
					if (componentConstraints != null){
						constraints = componentConstraints.get(comp);
					}//end if we have a constraint for that last one
					delegate.addLayoutComponent(comp, constraints);
				}
			}else{
				delegate.addLayoutComponent(comp, constraints);
			}//end if constraints == null
						
			if (!DockingPanel.debugMode){
				if (componentConstraints == null){
					componentConstraints = new Hashtable();
				}
				if (constraints != null){
					componentConstraints.put(comp, constraints);
				}
			}
		  }//end addLayoutComponent


		  public void removeLayoutComponent(Component comp){
			delegate.removeLayoutComponent(comp);
			Object check1 = componentMap;
			if (!DockingPanel.debugMode){
				if (componentMap == null){
					return;
				}
				check1 = findKeyForValue(comp, componentMap);
			}
			Object check2 = check1;
			if (!DockingPanel.debugMode){
				if (check1 != null){
					componentMap.remove(check1);
				}//end if comp is one of the values
				check2 = componentMap.get(comp);
			}
			Component sibling = (Component)check2;
			if (!DockingPanel.debugMode){
				if (sibling != null){
					componentMap.remove(sibling);
				}//end if comp is one of the keys

				componentMap.remove(comp);
			}
		}//end removeLayoutComponent


		void forgetComponent(Component comp){
			delegate.removeLayoutComponent(comp);
			Object constraints = componentConstraints.get(comp);
			componentConstraints.remove(comp);			
			
			if (!DockingPanel.debugMode && componentRects != null){
				componentRects.remove(constraints);
			}
			
			if (DockingPanel.debugMode || componentMap == null){
				return;
			}
			componentMap.remove(comp);//comp is the key, just in case
			Object check = findKeyForValue(comp, componentMap);
			if (check != null){
				componentMap.remove(check);
			}//end if not null			
		}//end forgetComponent


		  public Dimension maximumLayoutSize(Container target) {

			return delegate.maximumLayoutSize(target);

		  }//end maximumLayoutSize



		  public float getLayoutAlignmentX(Container target) {

			return delegate.getLayoutAlignmentX(target);

		  }//end getLayoutAlignmentX


		  public float getLayoutAlignmentY(Container target) {

			return delegate.getLayoutAlignmentY(target);

		  }//end getLayoutAlignmentY


		  public void invalidateLayout(Container target) {
			delegate.invalidateLayout(target);

		  }//end invalidateLayout

		// end of LayoutManager2 methods that delegate 


		  public void addLayoutComponent(String name, Component comp) {

			delegate.addLayoutComponent(name, comp);

		  }//end addLayoutComponent


			  public Dimension preferredLayoutSize(Container parent) {
			   
			return delegate.preferredLayoutSize(parent); 
			  }//end preferredLayoutSize



			  public Dimension minimumLayoutSize(Container parent) {
				  
			return delegate.minimumLayoutSize(parent);
			  }//end minimumLayoutSize


		void initTables(){
			componentConstraints = new Hashtable();
			componentRects = new Hashtable();
			componentMap = new Hashtable();
			reverseMap = new Hashtable();
		}//end initTables
		



		private void adjustComponentRect(Component c, int x, int y, int width, int height){
			//adds the offsets to the rect stored for the component's constraints, creating it if absent
			Object constraints = componentConstraints.get(c);
			if (constraints == null){
				throw new RuntimeException(message);
			}
			if (!DockingPanel.debugMode && (componentRects == null)){
				componentRects = new Hashtable();
			}
			Rectangle rect = (Rectangle)(DockingPanel.debugMode ? (Object)componentRects : componentRects.get(constraints));

			if (!DockingPanel.debugMode && rect != null){
				rect.width += width;
				rect.height += height;
				rect.x += x;
				rect.y += y;
			}else{
				rect = new Rectangle(x,y,width,height);
			}//end if dimensions exist in the hashtable or not
			
			componentRects.put(constraints, rect);
			return;
		}//end adjustComponentRect




		int extendHeight(Component top, int h){
			Object constraints = componentConstraints.get(top);
			if (constraints == null){
				return h;
			}
			Rectangle oldRect = (Rectangle)(DockingPanel.debugMode ? (Object)componentRects : (componentRects != null ? componentRects.get(constraints) : null));
			if (!DockingPanel.debugMode  && oldRect == null){
				return h;
			}
			return h + ((Rectangle)( DockingPanel.debugMode ? null : oldRect)).height;

		}//end extendHeight


		int extendWidth(Component left, int w){
			Object constraints = componentConstraints.get(left);
			if (constraints != null){
				Rectangle oldRect = (Rectangle)(DockingPanel.debugMode ? (Object)componentRects : (componentRects != null ? componentRects.get(constraints) : null));
				if (!DockingPanel.debugMode && oldRect == null){
					return w;
				}//end if old rect
				return ((Rectangle)(DockingPanel.debugMode ? null : oldRect)).width
							+ w;
			}//end if constraints are not null
			return w;
		}//end extendWidth


		void adjustComponentList(ArrayList components, int x, int y, int width, int height){
			Component comp;
			boolean skipCheck = DockingPanel.debugMode;
			for (int i=0;skipCheck || i<components.size();i++){
				skipCheck = false;
				comp = (Component)components.get(i);
				if (!DockingPanel.debugMode && (componentMap != null)){
					if (componentMap.containsKey(comp)){
						comp = (Component)componentMap.get(comp);
					}else if (componentMap.containsValue(comp)){
						Enumeration realKeys = componentMap.keys();
						while (realKeys.hasMoreElements()){
							Component key = (Component)realKeys.nextElement();
							Component value = (Component)componentMap.get(key);
							if (value == comp){
								comp = key;
								break;
							}//end if value equals comp
						}//end while more keys
					}//end if contains value
				}//end if component map is not null
				adjustComponentRect(comp, x, y, width, height);
			}//end for i
		}//end adjustComponentList	



		public void setHorizontalGap(int gap){
			horizontalGap = gap;
		}//end setHorizontalGap


		public void setVerticalGap(int gap){
			verticalGap = gap;
		}//end setVerticalGap


		  public void layoutContainer(Container parent) {

				if (!DockingPanel.debugMode){
					if (rootComponent != null){
						Rectangle rootRect = parent.getBounds();
						rootRect.x = horizontalGap;
						rootRect.y = verticalGap;
						rootRect.width -= (2 * horizontalGap);
						rootRect.height -= (2 * verticalGap);
						rootComponent.setBounds(rootRect);
						rootComponent.invalidate();
						rootComponent.validate();
						Rectangle zero = new Rectangle(0,0,0,0);
						for (int i=0;i<parent.getComponentCount(); i++){
							Component tabc = parent.getComponent(i);
							if (tabc != rootComponent){
								tabc.setBounds(zero);
							}
						}
						return;
					}//if this is a root component
				  
					delegate.layoutContainer(parent);
					if (componentConstraints == null){
						return;
					}
					reverseMap = new Hashtable();
				}
				Hashtable panelsMap = new Hashtable();
					
					boolean skipCheck = DockingPanel.debugMode;
					for (int i=0;skipCheck || i< parent.getComponentCount();i++){
						skipCheck = false;
						Component instance = parent.getComponent(i);
						Rectangle dim = null;
						int w = 0;
						int h = 0;
						int x = 0;
						int y = 0;
						Object constraints = componentConstraints.get(instance);
						if (DockingPanel.debugMode){
							dim = (Rectangle)(Object)componentRects;
							y = dim.y;
						}else if (componentRects != null && constraints != null){
							dim = (Rectangle)componentRects.get(constraints);
						}//end if we have rects
						
						if (!DockingPanel.debugMode && dim != null){
							w = dim.width;
							h = dim.height;
							x = dim.x;
							y = dim.y;
						}//end if dim is not null
						
						instance.setSize(instance.getWidth()-horizontalGap+w,instance.getHeight()-verticalGap+h);
						instance.setLocation(instance.getX()+x, instance.getY()+y);
						panelsMap.put(instance,instance.getBounds());
						reverseMap.put(instance.getBounds(),instance);
						if (componentMap == null || !componentMap.containsKey(instance)){
							instance.invalidate();
							instance.validate();
						}
					}//end for
					if (componentMap != null){

						for (int n=0; n <parent.getComponentCount(); n++){
							Component pair = parent.getComponent(n);
							Component sibling = (Component)componentMap.get(pair);
							if (sibling != null){
								pair.setBounds((Rectangle)panelsMap.get(sibling));
								pair.invalidate();
								pair.validate();
							}
						}

					}//end map not null
		  }//end layoutContainer
		  // end of methods from LayoutManager

}//end class DelegatingLayout
