/*
 * Works on a property file in memory, checking that removed keys take no neighbouring rows with
 * them, that keys match regardless of case, and that a folder path is neither read nor saved.
 */
package de.y.util;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** The ini files of server, client and channels: rows and values stay together. */
class PropertyFileHandlerTest {

  @Test
  void removingKeysAndAddingCommentsKeepRowsAndValuesTogether() {
    PropertyFileHandler pfh = new PropertyFileHandler("target/pfh-test.ini");
    pfh.setString("names", "a");
    pfh.setString("name", "b");
    pfh.setString("channel.op.name[0]", "c");
    pfh.addCommentAfter("names=", "note = here");
    pfh.addCommentBefore("names=", "top = note");

    assertTrue(pfh.removeProperty("name"));
    // The prefix differs from the stored key in case and still removes it.
    pfh.removePropertiesStartsWith("Channel.Op");
    // The "#" comment rows stay beside names=a after the rows around them are removed.
    assertArrayEquals(new String[] {"#top = note", "names=a", "#note = here"}, pfh.getRows());
    assertEquals(1, pfh.countProperties());
    assertThrows(PropertyException.class, () -> pfh.addProperty("NAMES", "b"), "a key is taken in any case");
    assertEquals(3, pfh.countRows());
  }

  @Test
  void aFolderIsNoFileToReadOrWrite() {
    PropertyFileHandler pfh = new PropertyFileHandler("target");
    assertFalse(pfh.readFile());
    pfh.setString("name", "a");
    pfh.saveFile();
    // Saving to a folder fails quietly, so the handler keeps its change unsaved.
    assertTrue(pfh.isDirty(), "the change is still to be saved");
  }
}
