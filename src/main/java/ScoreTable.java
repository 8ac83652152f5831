/*
 * Keeps a high-score list of name/score entries sorted by descending score. The list is stored in
 * the MIDP record store "rg.hsc" as one record per entry, written as a UTF name followed by an int
 * score, and is painted centred in a width-by-height area. The constructor loads from storage and
 * falls back to six zero-score "Noname" entries. submit reads the current name from the NameForm
 * and either raises that player's existing entry or replaces the lowest one. submit only changes
 * memory, so save must be called afterwards to persist the change.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class ScoreTable {
    // Private data contents
    private Vector entries;
    private Font font;
    /**
     * Size of the area that paint centres the table in.
     */
    private int width, height;
    private NameForm nameSource;
    
    public ScoreTable(NameForm nameSource,int width,int height,Font font) {
        this.nameSource = nameSource;
        this.font = font;
        this.width = width;
        this.height = height;
        entries = new Vector();
        // If load fails partway, the entries it did read are thrown away by resetDefaults. An
        // empty store also gets the defaults.
        if (!load()||count()<=0) {
            resetDefaults();
        }
    }
    
    private void resetDefaults() {
        entries.removeAllElements();
        entries.addElement(new ScoreEntry("Noname",0));
        entries.addElement(new ScoreEntry("Noname",0));
        entries.addElement(new ScoreEntry("Noname",0));
        entries.addElement(new ScoreEntry("Noname",0));
        entries.addElement(new ScoreEntry("Noname",0));
        entries.addElement(new ScoreEntry("Noname",0));
    }
    
    /**
     * Returns false if any step fails, but still keeps whatever entries were read before the
     * failure. If opening the store fails, it returns false at once.
     */
    public boolean load() {
        RecordStore recordStore = null;
        RecordEnumeration recordEnum = null;
        boolean result = true;
        
        try {
            recordStore = RecordStore.openRecordStore("rg.hsc",true);
        }
        catch (RecordStoreException rsx) {
            System.out.println(rsx);
            rsx.printStackTrace();
            return false;
        }
        
        try {
            recordEnum = recordStore.enumerateRecords(null,null,false);
        }
        catch (RecordStoreException rsx) {
            System.out.println(rsx);
            rsx.printStackTrace();
            result = false;
        }
        
        // Cleared first so that load replaces the list instead of appending to it.
        entries.removeAllElements();
        try {
            while (recordEnum.hasNextElement()) {
                int recordId = recordEnum.nextRecordId();
                
                ByteArrayInputStream bais = null;
                DataInputStream dis = null;
                byte [] recordData = recordStore.getRecord(recordId);
                bais = new ByteArrayInputStream(recordData);
                dis = new DataInputStream(bais);
                try {
                    // Entries are placed by score, not by read order, because an enumeration made
                    // without a comparator has no defined order.
                    insertSorted(new ScoreEntry(dis.readUTF(),
                                     dis.readInt()));
                    
                }
                catch (EOFException eofx) {
                    System.out.println(eofx);
                    eofx.printStackTrace();
                    result = false;
                }
            }
            recordEnum.destroy();
        }
        catch (RecordStoreException rsx) {
            System.out.println(rsx);
            rsx.printStackTrace();
            result = false;
        }
        catch (IOException iox) {
            System.out.println(iox);
            iox.printStackTrace();
            result = false;
        }
        
        try {
            recordStore.closeRecordStore();
        }
        catch (RecordStoreException rsx) {
            System.out.println(rsx);
            rsx.printStackTrace();
            result = false;
        }
        
        return result;
    }
    
    /**
     * Deletes every stored record but leaves the in-memory entries untouched, so a later save
     * writes them back.
     */
    public void clearRecords() {
        RecordStore recordStore = null;
        RecordEnumeration recordEnum = null;
        
        try {
            recordStore = RecordStore.openRecordStore("rg.hsc",true);
        }
        catch (RecordStoreException rsx) {
            System.out.println(rsx);
            rsx.printStackTrace();
            return;
        }
        
        try {
            recordEnum = recordStore.enumerateRecords(null,null,false);
        }
        catch (RecordStoreException rsx) {
            System.out.println(rsx);
            rsx.printStackTrace();
        }
        
        try {
            // The enumeration was made with keepUpdated false, so deleting records while walking
            // it does not change the ids it returns.
            while(recordEnum.hasNextElement()) {
                int delId = recordEnum.nextRecordId();
                try {
                    recordStore.deleteRecord(delId);
                }
                catch (RecordStoreException rsx) {
                    System.out.println(rsx);
                    rsx.printStackTrace();
                }
            }
            recordEnum.destroy();
        }
        catch (RecordStoreException rsx) {
            System.out.println(rsx);
            rsx.printStackTrace();
        }
        
        try {
            recordStore.closeRecordStore();
        }
        catch (RecordStoreException rsx) {
            System.out.println(rsx);
            rsx.printStackTrace();
        }
    }
    
    /**
     * Rewrites the whole store. All existing records are deleted, then one record is added per
     * entry in list order.
     */
    public void save() {
        RecordStore recordStore = null;
        RecordEnumeration recordEnum = null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        
        try {
            recordStore = RecordStore.openRecordStore("rg.hsc",true);
        }
        catch (RecordStoreException rsx) {
            System.out.println(rsx);
            rsx.printStackTrace();
            return;
        }
        
        try {
            recordEnum = recordStore.enumerateRecords(null,null,false);
        }
        catch (RecordStoreException rsx) {
            System.out.println(rsx);
            rsx.printStackTrace();
        }
        
        try {
            while(recordEnum.hasNextElement()) {
                int delId = recordEnum.nextRecordId();
                try {
                    recordStore.deleteRecord(delId);
                }
                catch (RecordStoreException rsx) {
                    System.out.println(rsx);
                    rsx.printStackTrace();
                }
            }
            recordEnum.destroy();
        }
        catch (RecordStoreException rsx) {
            System.out.println(rsx);
            rsx.printStackTrace();
        }
        
        // baos is reset as soon as its bytes are taken, so a failed addRecord loses only its own
        // entry.
        for (int i=0;i<count();i++) {
            ScoreEntry entry = (ScoreEntry)entries.elementAt(i);
            try {
                dos.writeUTF(entry.name);
                dos.writeInt(entry.score);
                dos.flush();
            }
            catch (IOException iox) {
                System.out.println(iox);
                iox.printStackTrace();
            }
            
            byte[] record = baos.toByteArray();
            baos.reset();
            try {
                recordStore.addRecord(record,0,record.length);
            }
            catch (RecordStoreException rsx) {
                System.out.println(rsx);
                rsx.printStackTrace();
            }
        }
        
        try {
            recordStore.closeRecordStore();
        }
        catch (RecordStoreException rsx) {
            System.out.println(rsx);
            rsx.printStackTrace();
        }
    }
    
    public int count() {
        return entries.size();
    }
    
    /**
     * Names are matched ignoring case. An existing entry is replaced only by a strictly higher
     * score, which is then re-inserted in order. A new name must strictly beat the last entry, and
     * it then takes the last entry's place, so the count stays the same. For example, with 50, 40,
     * 30 a new name scoring 30 is rejected, while 35 gives 50, 40, 35.
     */
    public void submit(int score) {
        ScoreEntry pendingEntry = new ScoreEntry(nameSource.getPlayerName(),score);
        int playerIndex = indexOfName();
        if (playerIndex!=-1) {
            ScoreEntry entry = (ScoreEntry)entries.elementAt(playerIndex);
            if (pendingEntry.score>entry.score) {
                entries.removeElementAt(playerIndex);
                insertSorted(pendingEntry);
            }
        }
        else {
            ScoreEntry entry = (ScoreEntry)entries.elementAt(count()-1);
            if (pendingEntry.score>entry.score) {
                insertSorted(pendingEntry);
                // The new score beats the last one, so insertSorted never puts it at the end, and
                // this removes the old lowest entry.
                entries.removeElementAt(count()-1);
            }
        }
    }
    
    /**
     * Inserts before the first entry with a strictly lower score, or appends if there is none.
     */
    private void insertSorted(ScoreEntry entry) {
        Enumeration enumeration = entries.elements();
        ScoreEntry traverseEntry;
        
        while(enumeration.hasMoreElements()) {
            traverseEntry = (ScoreEntry)enumeration.nextElement();
            if (traverseEntry.score<entry.score) {
                entries.insertElementAt(entry,entries.indexOf(traverseEntry));
                return;
            }
        }
        entries.addElement(entry);
    }
    
    /**
     * Returns the index of the first entry whose name equals the player's name ignoring case, or
     * -1 if there is none.
     */
    public int indexOfName() {
        String name = nameSource.getPlayerName().toUpperCase();
        for (int i=0;i<count();i++) {
            if (name.compareTo(((ScoreEntry)entries.elementAt(i)).name.toUpperCase())==0) {
                return i;
            }
        }
        return -1;
    }
    
    /**
     * The first entry holds the highest score because the list is sorted. This call throws if the
     * list is empty.
     */
    public int topScore() {
        return ((ScoreEntry)entries.elementAt(0)).score;
    }
    
    public void paint(Graphics g) {
        int startY;
        String caption = Strings.getString(Strings.HIGH_SCORES);
        // One line for the caption, one for each entry, and one blank line between the caption and
        // the entries.
        int entryCount = 1+count()+1;
        int lineStep = font.getHeight()+1;
        int captionX;
        int captionY;
        int nameX;
        int scoreX;
        ScoreEntry entry;
        String name = nameSource.getPlayerName().toUpperCase();
        
        // Centres the block vertically, with a 1 px gap between lines. With height 200, font
        // height 12 and 6 entries: entryCount 8, block 12*8+7 = 103, startY (200-103)/2 = 48.
        startY = (height-(font.getHeight()*entryCount+1*(entryCount-1)))/2;
        g.setFont(font);
        captionX = (width-font.stringWidth(caption))/2;
        captionY = startY;
        // Each string is drawn twice: dark grey at the position, then the text colour one pixel
        // down and right, which gives a drop shadow.
        g.setColor(64,64,64);
        g.drawString(caption,captionX,captionY,
                Graphics.TOP|Graphics.LEFT);
        g.setColor(255,255,255);
        g.drawString(caption,captionX+1,captionY+1,
                Graphics.TOP|Graphics.LEFT);
        
        // The column is as wide as a sample name-and-score string. Names are left-aligned at nameX
        // and scores are right-aligned to end at scoreX.
        nameX = (width-font.stringWidth("Sample Name   9999"))/2;
        scoreX = nameX+font.stringWidth("Sample Name   9999");
        // Skips the caption line plus one blank line.
        startY = startY+(font.getHeight()+lineStep);
        
        for (int i=0;i<count();i++) {
            entry = (ScoreEntry)entries.elementAt(i);
            // The current player's entry is drawn in white and every other entry in light grey.
            if (name.compareTo(entry.name.toUpperCase())==0) {
                g.setColor(64,64,64);
                g.drawString(entry.name,nameX,startY,
                        Graphics.TOP|Graphics.LEFT);
                g.setColor(255,255,255);
                g.drawString(entry.name,nameX+1,startY+1,
                        Graphics.TOP|Graphics.LEFT);
                String score = Integer.toString(entry.score);
                g.setColor(64,64,64);
                g.drawString(score,scoreX-font.stringWidth(score),startY,
                        Graphics.TOP|Graphics.LEFT);
                g.setColor(255,255,255);
                g.drawString(score,scoreX-font.stringWidth(score)+1,startY+1,
                        Graphics.TOP|Graphics.LEFT);
            }
            else {
                g.setColor(64,64,64);
                g.drawString(entry.name,nameX,startY,
                        Graphics.TOP|Graphics.LEFT);
                g.setColor(200,200,200);
                g.drawString(entry.name,nameX+1,startY+1,
                        Graphics.TOP|Graphics.LEFT);
                String score = Integer.toString(entry.score);
                g.setColor(64,64,64);
                g.drawString(score,scoreX-font.stringWidth(score),startY,
                        Graphics.TOP|Graphics.LEFT);
                g.setColor(200,200,200);
                g.drawString(score,scoreX-font.stringWidth(score)+1,startY+1,
                        Graphics.TOP|Graphics.LEFT);
            }
            startY = startY+font.getHeight()+1;
        }
    }
}
