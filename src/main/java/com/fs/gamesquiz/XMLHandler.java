/*
 * SAX callback handler that turns an items XML document into a list of Item objects. An ItemsInfo
 * start tag creates the list once, and each Item start tag appends a fresh Item that becomes the
 * current target. Each known child end tag then stores the text gathered by characters into that
 * Item. The list is read back with getItemsList after parsing.
 */
package com.fs.gamesquiz;

import android.util.Log;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XMLHandler extends DefaultHandler {

    /**
     * The Item that child end tags currently write into; it is replaced at each Item start tag.
     */
    Item itemInfo;
    ArrayList<Item> itemsList;
    /**
     * Set on each start tag and cleared on each end tag; every text chunk in between is kept.
     */
    boolean currentElement = false;
    /**
     * Text gathered since the last start tag; each start tag resets it to empty.
     */
    String currentValue = "";
    

	public boolean isCurrentElement() {
        return currentElement;
    }
 
    public void setCurrentElement(boolean currentElement) {
        this.currentElement = currentElement;
    }
 
    public String getCurrentValue() {
        return currentValue;
    }
 
    public void setCurrentValue(String currentValue) {
        this.currentValue = currentValue;
    }
 
    public Item getItemInfo() {
        return itemInfo;
    }
 
    public void setItemInfo(Item itemInfo) {
        this.itemInfo = itemInfo;
    }
 
    public ArrayList<Item> getItemsList() {
        return itemsList;
    }
 
    public void setItemsList(ArrayList<Item> itemsList) {
        this.itemsList = itemsList;
    }

    
    @Override
    public void startElement(String uri, String localName, String qName,
 
            Attributes attributes) throws SAXException {
 
        currentElement = true;
        currentValue = "";
 
        // Start tags are matched case-sensitively, unlike the end-tag checks below. An Item tag
        // needs the list already created by an enclosing ItemsInfo.
        if (localName.equals("ItemsInfo")) {
 
            // Create list to hold item data.
 
            if (itemsList == null) {
                itemsList = new ArrayList<Item>();
            }
 
        } else if (localName.equals("Item")) {
        	
        	itemInfo = new Item();
        	itemsList.add(itemInfo);
        	
        } 
 
    }
 

    @Override
    public void endElement(String uri, String localName, String qName)
            throws SAXException {
   
        // Child tags map onto the current Item case-insensitively. hint1 to hint4 fill hint slots
        // 0 to 3, solutions are split on commas, and level must parse as an integer or
        // NumberFormatException is thrown out of this callback.
        currentElement = false;
 
        /** set value */
        if (localName.equalsIgnoreCase("id"))
            itemInfo.setId(currentValue);
        
        else if (localName.equalsIgnoreCase("solutions")) {
        	
        	if (currentValue.contains("Anna")) {
        		
        		Log.d("Anna", "L");
        		
        	}
        	
            itemInfo.setSolutions(currentValue.split(","));
        	
         
        } else if (localName.equalsIgnoreCase("hint1"))
            itemInfo.setHint(0, currentValue);
        
        else if (localName.equalsIgnoreCase("hint2"))
            itemInfo.setHint(1, currentValue);
        
        else if (localName.equalsIgnoreCase("hint3"))
            itemInfo.setHint(2, currentValue);
        
        else if (localName.equalsIgnoreCase("hint4"))
            itemInfo.setHint(3, currentValue);
        
        else if (localName.equalsIgnoreCase("tier"))
            itemInfo.setTier(currentValue);

        else if (localName.equalsIgnoreCase("level"))
            itemInfo.setLevel(Integer.parseInt(currentValue));
        
        else if (localName.equalsIgnoreCase("wikipediaURL"))
            itemInfo.setWikipediaURL(currentValue);
        
 
    }
 
    @Override
    public void characters(char[] ch, int start, int length)
 
            throws SAXException {
 
        if (currentElement) {
            // SAX may split one text node across several calls, so the chunks are joined.
            currentValue += new String(ch, start, length);
        }
 
    }
    
}
