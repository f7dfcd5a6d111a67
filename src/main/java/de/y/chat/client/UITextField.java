/*
 * Single-line input that sends each line submitted with Enter to the controller and keeps the last
 * 20 submitted lines, which the up and down arrows step through. Its font comes from the shared
 * UIOptions instance at construction and is replaced in optionChanged when the font name or size
 * changes.
 */
package de.y.chat.client;

import de.y.chat.ChatConstants;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JTextField;

public class UITextField extends JTextField implements ChatConstants, KeyListener, OptionListener {
   
   final int MAX_INDEX = 20;
   final int MIN_INDEX = 0;

   private UIClientController ivController = null;
   
   /**
    * ivCmdIdx counts the stored lines, up to MAX_INDEX; ivMovIdx is the browse position moved by
    * the arrow keys.
    */
   private String ivCommands[] = new String[MAX_INDEX];
   private int ivCmdIdx = 0;
   private int ivMovIdx = 0;

   public UITextField(UIClientController controller) {
      ivController = controller;
      try {
	 UIOptions.getInstance().addOptionListener(this);
	 jbInit();
      }
      catch (Exception e) {
	 e.printStackTrace();
      }
   }
   private void jbInit() {
      addKeyListener(this);
      setPreferredSize(new Dimension(200, 26));
      ClientMain.getPropertyFileHandler();
      String fontname = UIOptions.getInstance().getFontname();
      int fontsize    = UIOptions.getInstance().getFontsize();
      Font f = new Font(fontname, Font.PLAIN, fontsize);
      setFont(f);
   }

   public void optionChanged(OptionEvent e) {
      if(e.getTyp() == OptionEvent.FONT_SIZE || e.getTyp() == OptionEvent.FONT_NAME) {
	 String fontname = UIOptions.getInstance().getFontname();
	 int fontsize    = UIOptions.getInstance().getFontsize();
	 Font f = new Font(fontname, Font.PLAIN, fontsize);
	 setFont(f);
      }
   }

   public void keyTyped(KeyEvent e) {
   }
   public void keyPressed(KeyEvent e) {
      // Selecting all first lets the next keystroke replace the sent text. Consuming the event
      // stops the Enter from being processed further.
      if(e.getKeyChar() == '\n') {
	 selectAll();
	 e.consume();
	 addCommand(getText());
	 ivController.cmdAction(getText());
      }
      else if(e.getKeyCode() == KeyEvent.VK_UP) {
	 if(ivMovIdx > MIN_INDEX) {
	    setText(ivCommands[--ivMovIdx]);
	    selectAll();
	 }
      }
      else if(e.getKeyCode() == KeyEvent.VK_DOWN) {
	 if(ivMovIdx < ivCmdIdx - 1) {
	    setText(ivCommands[++ivMovIdx]);
	    selectAll();
	 }
      }
   }
   public void keyReleased(KeyEvent e) {
   }
   /**
    * Once the history is full, drops the oldest line by shifting the rest left: the 21st line
    * lands in slot 19 and the count stays 20. Empty and repeated lines are stored too.
    */
   void addCommand(String cmd) {
      if(ivCmdIdx < MAX_INDEX)
         ivCommands[ivCmdIdx++] = cmd;
      else {
	 for(int i=1; i<MAX_INDEX; i++)
	    ivCommands[i-1] = ivCommands[i];
	 ivCommands[MAX_INDEX-1] = cmd;
      }
      ivMovIdx = ivCmdIdx - 1;
   }
}
