/*
 * Pairs a title, key and parent key with a table of parameters, and asks ChannelManager on first
 * use to build the List with this title from them; getItem maps a list index back to a parameter
 * through the text shown at that index.
 */
package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.List;

/**
 * Holds a node's strings, its parameters and the list built from them.
 */
public class ChannelNode {
    public String title;
    public String key;
    public String parentKey;
    private Hashtable params;
    private List list;

    public ChannelNode(String title, String key, String parentKey){
        this.title = title;
        this.key = key;
        this.parentKey = parentKey;
        this.params = new Hashtable();
    }

    /**
     * The first value stored for a key wins; later adds with the same key are ignored.
     */
    public void addChild(String key){
        if(params.get(key) == null){
         params.put(key, key);
        }
    }

    public void addChannel(String key, Object value){
        if(params.get(key) == null){
         params.put(key, value);
        }
    }

    public Object getItem(int index){
        if(list == null){
            getList();
        }
        return params.get(list.getString(index));
    }

    public List getList(){
        if(list == null){
            list = ChannelManager.getInstance().buildList(title, params);
        }
        return list;
    }
}
