/*
 * Turns a typed slash command line into a numeric action code plus fields such as channel, user
 * name, passwords and host, stored through setters inherited from AbstractParser. parse keeps the
 * raw line, calls resetVariables, splits the line with getTokens and picks a handler by the first
 * token, ignoring case; for /mode the third token picks the handler. Each handler first sets its
 * base code, then moves to a code exactly 128 higher when required tokens are missing, yet still
 * stores whatever tokens are present. parse returns the final code, or 0 when the line is empty or
 * unrecognised.
 */
package de.y.chat;

public class ParserIRC extends AbstractParser {

  public ParserIRC() {
  }

  //----------------
  // Koordinator

  public int parse( String cmd ) {
    // The raw line is stored and resetVariables is called before any handler writes a field, so
    // each handler only sets the fields its command uses.
    ivCmd = cmd;
    resetVariables();
    String[] cmds = getTokens( cmd );

    ivAction = 0;
    // Empty or null token arrays give 0. The cmds[0] checks below depend on this branch, since it
    // keeps them from indexing an empty array.
    if( ( cmds == null ) || ( cmds.length == 0 ) ) {
      ivAction = 0;
    }
    else if( cmds[0].compareToIgnoreCase( "/connect" ) == 0 ) {
      parseConnect( cmds );
    }
    else if( cmds[0].compareToIgnoreCase( "/disconnect" ) == 0 ) {
      parseDisconnect( cmds );
    }
    else if( cmds[0].compareToIgnoreCase( "/join" ) == 0 ) {
      parseJoin( cmds );
    }
    else if( ( cmds[0].compareToIgnoreCase( "/part" ) == 0 ) || ( cmds[0].compareToIgnoreCase( "/leave" ) == 0 ) ) {
      parsePart( cmds );
    }
    else if( cmds[0].compareToIgnoreCase( "/nick" ) == 0 ) {
      parseNick( cmds );
    }
    else if( cmds[0].compareToIgnoreCase( "/kick" ) == 0 ) {
      parseKick( cmds );
    }
    else if( cmds[0].compareToIgnoreCase( "/topic" ) == 0 ) {
      parseTopic( cmds );
    }
    else if( cmds[0].compareToIgnoreCase( "/privileg" ) == 0 ) {
      parsePrivileg( cmds );
    }
    else if( ( cmds[0].compareToIgnoreCase( "/mode" ) == 0 ) && ( cmds.length >= 3 ) ) {
      if( cmds[2].compareToIgnoreCase( "+v" ) == 0 ) {
        parseVoice( cmds );
      }
      else if( cmds[2].compareToIgnoreCase( "-v" ) == 0 ) {
        parseDeVoice( cmds );
      }
      else if( cmds[2].compareToIgnoreCase( "+o" ) == 0 ) {
        parseOp( cmds );
      }
      else if( cmds[2].compareToIgnoreCase( "-o" ) == 0 ) {
        parseDeOp( cmds );
      }
      else if( cmds[2].compareToIgnoreCase( "+b" ) == 0 ) {
        parseBan( cmds );
      }
      else if( cmds[2].compareToIgnoreCase( "-b" ) == 0 ) {
        parseUnban( cmds );
      }
      else if( cmds[2].compareToIgnoreCase( "banlist" ) == 0 ) {
        parseBanlist( cmds );
      }
      else if( cmds[2].compareToIgnoreCase( "+i" ) == 0 ) {
        parseInviteOn( cmds );
      }
      else if( cmds[2].compareToIgnoreCase( "-i" ) == 0 ) {
        parseInviteOff( cmds );
      }
      else if( cmds[2].compareToIgnoreCase( "+m" ) == 0 ) {
        parseModerateOn( cmds );
      }
      else if( cmds[2].compareToIgnoreCase( "-m" ) == 0 ) {
        parseModerateOff( cmds );
      }
      else if( cmds[2].compareToIgnoreCase( "+r" ) == 0 ) {
        parseRegisterOp( cmds );
      }
      else if( cmds[2].compareToIgnoreCase( "-r" ) == 0 ) {
        parseDeRegisterOp( cmds );
      }
      else if( cmds[2].compareToIgnoreCase( "rlist" ) == 0 ) {
        parseRegisterList( cmds );
      }
      else if( cmds[2].compareToIgnoreCase( "rpwc" ) == 0 ) {
        parseRegisterPWChange( cmds );
      }
      else
        ivAction = 0;
    }
    else if( cmds[0].compareToIgnoreCase( "/clear" ) == 0 ) {
      // /clear with a channel gives 100, and without one it gives 228, which is 100 plus 128.
      setAction( 100 );
      if( cmds.length < 2 )
        setAction( 228 );
      if( cmds.length >= 2 )
        setChannel( cmds[1] );
    }
    else {
      ivAction = 0;
    }
    return ivAction;
  }

  //----------------
  // Command Parser

  private void parseConnect( String[] cmds ) {
    // The default reading is /connect password host port, with action 2.
    setAction( 2 );
    if( cmds.length >= 2 )
      setPW( cmds[1] );
    if( cmds.length >= 3 )
      setHost( cmds[2] );
    if( cmds.length >= 4 )
      setPort( cmds[3] );
    if( cmds.length >= 2 ) {
      int idx_1 = cmds[1].indexOf( "." );
      int idx_2 = cmds[1].indexOf( ".", idx_1 + 1 );
      int idx_3 = cmds[1].indexOf( ".", idx_2 + 1 );
      if( ( idx_1 > 0 ) && ( idx_2 > 0 ) && ( idx_3 > 0 ) && ( cmds.length <= 3 ) ) {
        setPW( null );
        setHost( null );
        setPort( null );
        setAction( 3 );
        setHost( cmds[1] );
        if( cmds.length >= 3 )
          setPort( cmds[2] );
      }
    }
    // Whichever path set the host, it must contain three dots or the action becomes 130. For
    // example, "/connect pw a.b.c" has host a.b.c, whose third indexOf returns -1.
    if( getHost() != null ) {
      int idx_1 = getHost().indexOf( "." );
      int idx_2 = getHost().indexOf( ".", idx_1 + 1 );
      int idx_3 = getHost().indexOf( ".", idx_2 + 1 );
      if( ( idx_1 == -1 ) || ( idx_2 == -1 ) || ( idx_3 == -1 ) )
        setAction( 130 );
    }
  }

  private void parseDisconnect( String[] cmds ) {
    setAction( 4 );
  }

  private void parseJoin( String[] cmds ) {
    // With three tokens the third is a channel password. With four or more the third and fourth
    // are instead an auth name and auth password, the channel password is cleared and the action
    // becomes 9.
    setAction( 8 );
    if( cmds.length < 2 )
      setAction( 136 );
    if( cmds.length >= 2 )
      setChannel( cmds[1] );
    if( cmds.length >= 3 )
      setPW( cmds[2] );
    if( cmds.length >= 4 ) {
      setPW( null );
      setAuthName( cmds[2] );
      setAuthPW( cmds[3] );
      setAction( 9 );
    }
  }

  private void parsePart( String[] cmds ) {
    setAction( 10 );
    if( cmds.length < 2 )
      setAction( 138 );
    if( cmds.length >= 2 )
      setChannel( cmds[1] );
  }

  private void parseKick( String[] cmds ) {
    // Needs a channel and a user, so "/kick #c" stores the channel but gives 142.
    setAction( 14 );
    if( cmds.length < 3 )
      setAction( 142 );
    if( cmds.length >= 2 )
      setChannel( cmds[1] );
    if( cmds.length >= 3 )
      setUsername( cmds[2] );
    // Every token from the fourth on is joined with single spaces into the kick message, and the
    // trailing space is trimmed.
    if( cmds.length >= 4 ) {
      String t = "";
      for( int i = 3; i < cmds.length; i++ ) {
        t = t + cmds[i] + " ";
      }
      t = t.trim();
      setMessage( t );
    }
  }

  private void parseNick( String[] cmds ) {
    setAction( 17 );
    if( cmds.length < 2 )
      setAction( 145 );
    if( cmds.length >= 2 )
      setUsername( cmds[1] );
  }

  private void parseTopic( String[] cmds ) {
    // The topic text is rebuilt from the third token onward. When only the channel is given, an
    // empty topic is stored with action 20, which is distinct from the 148 for a bare "/topic".
    setAction( 20 );
    if( cmds.length < 2 )
      setAction( 148 );
    if( cmds.length >= 2 )
      setChannel( cmds[1] );
    if( cmds.length >= 3 ) {
      String t = "";
      for( int i = 2; i < cmds.length; i++ ) {
        t = t + cmds[i] + " ";
      }
      t = t.trim();
      setTopic( t );
    }
    else
      setTopic( "" );
  }

  private void parsePrivileg( String[] cmds ) {
    setAction( 22 );
    if( cmds.length < 2 )
      setAction( 150 );
    if( cmds.length >= 2 )
      setChannel( cmds[1] );
  }

  private void parseVoice( String[] cmds ) {
    // The target user is the fourth token, after the channel and the "+v" flag. For example,
    // "/mode #c +v bob" gives 31, channel #c and user bob.
    setAction( 31 );
    if( cmds.length < 4 )
      setAction( 159 );
    if( cmds.length >= 2 )
      setChannel( cmds[1] );
    if( cmds.length >= 4 )
      setUsername( cmds[3] );
  }

  private void parseDeVoice( String[] cmds ) {
    setAction( 32 );
    if( cmds.length < 4 )
      setAction( 160 );
    if( cmds.length >= 2 )
      setChannel( cmds[1] );
    if( cmds.length >= 4 )
      setUsername( cmds[3] );
  }

  private void parseOp( String[] cmds ) {
    setAction( 40 );
    if( cmds.length < 4 ) {
      setAction( 168 );
    }
    if( cmds.length >= 2 ) {
      setChannel( cmds[1] );
    }
    if( cmds.length >= 4 ) {
      setUsername( cmds[3] );
    }
    // A fifth token switches from a plain user target to an auth name and auth password pair,
    // clearing the user name and giving action 41.
    if( cmds.length >= 5 ) {
      setUsername( null );
      setAuthName( cmds[3] );
      setAuthPW( cmds[4] );
      setAction( 41 );
    }
  }

  private void parseDeOp( String[] cmds ) {
    setAction( 45 );
    if( cmds.length < 4 )
      setAction( 173 );
    if( cmds.length >= 2 )
      setChannel( cmds[1] );
    if( cmds.length >= 4 )
      setUsername( cmds[3] );
  }

  private void parseBan( String[] cmds ) {
    setAction( 51 );
    if( cmds.length < 4 )
      setAction( 179 );
    if( cmds.length >= 2 )
      setChannel( cmds[1] );
    // A target containing three dots, leading dots included, is stored as an IP instead of a user
    // name, and the action becomes 55.
    if( cmds.length >= 4 ) {
      setUsername( cmds[3] );
      int idx_1 = cmds[3].indexOf( "." );
      int idx_2 = cmds[3].indexOf( ".", idx_1 + 1 );
      int idx_3 = cmds[3].indexOf( ".", idx_2 + 1 );
      if( ( idx_1 > -1 ) && ( idx_2 > -1 ) && ( idx_3 > -1 ) ) {
        setUsername( null );
        setIP( cmds[3] );
        setAction( 55 );
      }
    }
    // The optional fifth token overrides the action picked by the dot check: DEFAULT 51, NAME 52,
    // ID 53, and IP 54, or 55 when the target has three dots. Any other word gives 179. The IP or
    // user field stored above stays as it was.
    if( cmds.length >= 5 ) {
      if( cmds[4].compareToIgnoreCase( "DEFAULT" ) == 0 )
        setAction( 51 );
      else if( cmds[4].compareToIgnoreCase( "NAME" ) == 0 )
        setAction( 52 );
      else if( cmds[4].compareToIgnoreCase( "ID" ) == 0 )
        setAction( 53 );
      else if( cmds[4].compareToIgnoreCase( "IP" ) == 0 ) {
        setAction( 54 );
        int idx_1 = cmds[3].indexOf( "." );
        int idx_2 = cmds[3].indexOf( ".", idx_1 + 1 );
        int idx_3 = cmds[3].indexOf( ".", idx_2 + 1 );
        if( ( idx_1 > -1 ) && ( idx_2 > -1 ) && ( idx_3 > -1 ) ) {
          setUsername( null );
          setIP( cmds[3] );
          setAction( 55 );
        }
      }
      else
        setAction( 179 );
    }
  }

  private void parseUnban( String[] cmds ) {
    setAction( 61 );
    if( cmds.length < 4 )
      setAction( 189 );
    if( cmds.length >= 2 )
      setChannel( cmds[1] );
    // The unban target is always stored as an ID whatever its form, and the fifth token only
    // changes the action: DEFAULT 61, ID 62, IP 63, otherwise 189.
    if( cmds.length >= 4 )
      setID( cmds[3] );
    if( cmds.length >= 5 ) {
      if( cmds[4].compareToIgnoreCase( "DEFAULT" ) == 0 )
        setAction( 61 );
      else if( cmds[4].compareToIgnoreCase( "ID" ) == 0 )
        setAction( 62 );
      else if( cmds[4].compareToIgnoreCase( "IP" ) == 0 )
        setAction( 63 );
      else
        setAction( 189 );
    }
  }

  private void parseBanlist( String[] cmds ) {
    setAction( 68 );
    if( cmds.length < 2 )
      setAction( 196 );
    if( cmds.length >= 2 )
      setChannel( cmds[1] );
  }

  private void parseInviteOn( String[] cmds ) {
    setAction( 70 );
    if( cmds.length < 4 )
      setAction( 198 );
    if( cmds.length >= 2 )
      setChannel( cmds[1] );
    // For +i the fourth token is stored as the channel password, and it is required, since fewer
    // than four tokens give 198.
    if( cmds.length >= 4 )
      setPW( cmds[3] );
  }

  private void parseInviteOff( String[] cmds ) {
    setAction( 71 );
    if( cmds.length < 2 )
      setAction( 199 );
    if( cmds.length >= 2 )
      setChannel( cmds[1] );
  }

  private void parseModerateOn( String[] cmds ) {
    setAction( 72 );
    if( cmds.length < 2 )
      setAction( 200 );
    if( cmds.length >= 2 )
      setChannel( cmds[1] );
  }

  private void parseModerateOff( String[] cmds ) {
    setAction( 73 );
    if( cmds.length < 2 )
      setAction( 201 );
    if( cmds.length >= 2 )
      setChannel( cmds[1] );
  }

  private void parseRegisterOp( String[] cmds ) {
    setAction( 80 );
    // Needs all seven tokens: channel, flag, user, auth name, auth password and auth level. With
    // fewer, the action is 208, but the fields present are still filled in order.
    if( cmds.length < 7 )
      setAction( 208 );
    if( cmds.length >= 2 )
      setChannel( cmds[1] );
    if( cmds.length >= 4 )
      setUsername( cmds[3] );
    if( cmds.length >= 5 )
      setAuthName( cmds[4] );
    if( cmds.length >= 6 )
      setAuthPW( cmds[5] );
    if( cmds.length >= 7 )
      setAuthLevel( cmds[6] );
  }

  private void parseDeRegisterOp( String[] cmds ) {
    setAction( 81 );
    if( cmds.length < 4 )
      setAction( 209 );
    if( cmds.length >= 2 )
      setChannel( cmds[1] );
    if( cmds.length >= 4 )
      setAuthName( cmds[3] );
  }

  private void parseRegisterList( String[] cmds ) {
    setAction( 82 );
    if( cmds.length < 2 )
      setAction( 210 );
    if( cmds.length >= 2 )
      setChannel( cmds[1] );
  }

  private void parseRegisterPWChange( String[] cmds ) {
    setAction( 83 );
    // Layout is /mode channel rpwc authname oldpassword newpassword. The new password goes into
    // the same auth password field that the join and op handlers use.
    if( cmds.length < 6 )
      setAction( 211 );
    if( cmds.length >= 2 )
      setChannel( cmds[1] );
    if( cmds.length >= 4 )
      setAuthName( cmds[3] );
    if( cmds.length >= 5 )
      setOldAuthPW( cmds[4] );
    if( cmds.length >= 6 )
      setAuthPW( cmds[5] );
  }
}
