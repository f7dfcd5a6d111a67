/*
 * Turns one typed chat command line into a numeric action code plus the fields that go with it,
 * such as channel, user name, passwords, host, port, message or topic. parse stores the raw line
 * and calls resetVariables before tokenizing. It then dispatches on the first token, and for /msg
 * on the second token, to a helper that records a success code and copies arguments by position.
 * Most helpers record an error code instead when too few tokens are present, yet still store
 * whatever arguments exist. The returned ivAction is 0 for empty or unrecognized input.
 */
package de.y.chat;

/**
 * Parser für CHAT Client Befehle
 */
public class ParserMSG extends AbstractParser {

  public int parse(String cmd) {
    ivCmd=cmd;
    resetVariables();
    String[] cmds=getTokens(cmd);
    ivAction=0;
    // A null or empty token array yields action 0.
    if (cmds==null || cmds.length==0) {
      ivAction=0;
    }
    else {
      // All keywords are matched with compareToIgnoreCase, so "/JOIN" and "/join" behave alike;
      // /part and /leave are aliases.
      if (cmds[0].compareToIgnoreCase("/connect")==0) { parseConnect(cmds); }

      else if (cmds[0].compareToIgnoreCase("/disconnect")==0) { ivAction=4; }

      else if (cmds[0].compareToIgnoreCase("/join")==0) { parseJoin(cmds); }

      else if (cmds[0].compareToIgnoreCase("/part")==0 || cmds[0].compareToIgnoreCase("/leave")==0) { parsePart(cmds); }

      else if (cmds[0].compareToIgnoreCase("/kick")==0) { parseKick(cmds); }

      else if (cmds[0].compareToIgnoreCase("/nick")==0) { parseNick(cmds); }

      else if (cmds[0].compareToIgnoreCase("/topic")==0) { parseTopic(cmds); }

      else if (cmds[0].compareToIgnoreCase("/privileg")==0) { parsePrivileg(cmds); }

      //REQUEST-Befehle
      else if (cmds[0].compareToIgnoreCase("/msg")==0) {

         //+++ MSG ohne Unterbefehl
         if (cmds.length<2) { ivAction=0; }

         //+++ MSG Join
         else if (cmds[1].compareToIgnoreCase("join")==0) { parseJoinMSG(cmds); }

         //+++ MSG Part
         else if (cmds[1].compareToIgnoreCase("part")==0) { parsePartMSG(cmds); }

         //+++ MSG Kick
         else if (cmds[1].compareToIgnoreCase("kick")==0) { ivAction=14; parseKickMSG(cmds); }

         //+++ MSG Topic
         else if (cmds[1].compareToIgnoreCase("topic")==0) { parseTopicMSG(cmds); }

         //+++ MSG Voice
         else if (cmds[1].compareToIgnoreCase("+v")==0) { ivAction=31; parseVoice(cmds); }

         //+++ MSG DeVoice
         else if (cmds[1].compareToIgnoreCase("-v")==0) { ivAction=32; parseDeVoice(cmds); }

         //+++ MSG OP
         else if (cmds[1].compareToIgnoreCase("+o")==0) { ivAction=40; parseOp(cmds); }

         //+++ MSG DeOP
         else if (cmds[1].compareToIgnoreCase("-o")==0) { ivAction=45; parseDeOp(cmds); }

         //+++ MSG Ban
         else if (cmds[1].compareToIgnoreCase("+b")==0) { parseBan(cmds); }

         //+++ MSG Unban
         else if (cmds[1].compareToIgnoreCase("-b")==0) { ivAction=60; parseUnban(cmds); }

         //+++ MSG Banlist
         else if (cmds[1].compareToIgnoreCase("banlist")==0) { ivAction=68; parseBanlist(cmds); }

         //+++ MSG Invite
         else if (cmds[1].compareToIgnoreCase("+i")==0) { ivAction=70; parseInvite(cmds); }

         //+++ MSG DeInvite
         else if (cmds[1].compareToIgnoreCase("-i")==0) { ivAction=71; parseDeInvite(cmds); }

         //+++ MSG Moderieren
         else if (cmds[1].compareToIgnoreCase("+m")==0) { parseModerateOn(cmds); }

         //+++ MSG DeModerieren
         else if (cmds[1].compareToIgnoreCase("-m")==0) { parseModerateOff(cmds); }

         //+++ MSG RegisterOP
         else if (cmds[1].compareToIgnoreCase("+r")==0) { ivAction=80; parseRegisterOp(cmds); }

         //+++ MSG DeRegisterOP
         else if (cmds[1].compareToIgnoreCase("-r")==0) { ivAction=81; parseDeRegisterOp(cmds); }

         //+++ MSG RegisterList
         else if (cmds[1].compareToIgnoreCase("rlist")==0) { ivAction=82; parseRegisterList(cmds); }

         //+++ MSG RegisterPWChange
         else if (cmds[1].compareToIgnoreCase("rpwc")==0) { ivAction=83; parseRegisterPWChange(cmds); }

         else { ivAction=0; }
      }  //REQUEST-Befehle

      //Sonstige
      else if (cmds[0].compareToIgnoreCase("/clear")==0) {
        // "/clear" alone gives 228; "/clear #a" gives 100 with channel "#a".
        setAction(100);
        if (cmds.length<2) setAction(228);
        if (cmds.length>=2) setChannel(cmds[1]);
      }
      else {
        ivAction=0;
      }
    }  //cmds[0]

    return ivAction;
  }

  private void parseConnect(String[] cmds) {
    setAction(2);
    if (cmds.length>=2) setPW(cmds[1]);
    if (cmds.length>=3) setHost(cmds[2]);
    if (cmds.length>=4) setPort(cmds[3]);
    //wenn die eingabe des Pg evtl. die Host Adresse des Pg ist
    int idx_1,idx_2,idx_3;
    if (cmds.length>=2) {
       idx_1=cmds[1].indexOf(".");
       idx_2=cmds[1].indexOf(".",idx_1+1);
       idx_3=cmds[1].indexOf(".",idx_2+1);
       if (idx_1>0 && idx_2>0 && idx_3>0 && cmds.length<=3) {
         //ok, ich bin sicher, der user meint sicher ne adresse zum connecten
         setPW(null);
         setHost(null);
         setPort(null);
         setAction(3);
         setHost(cmds[1]);
         if (cmds.length>=3) setPort(cmds[2]);
       }
    } //evtl. adresse UND pw ?
    // ist die eingegebe Adress e auch ok ? (zu checken anhand der Punkte)
    if (getHost()!=null) {
      // Any stored host with fewer than three dots turns the result into 130, e.g. "/connect pw
      // a.b.c"; a bare "/connect pw" has no host and keeps 2.
      idx_1=getHost().indexOf(".");
      idx_2=getHost().indexOf(".",idx_1+1);
      idx_3=getHost().indexOf(".",idx_2+1);
      if (idx_1==-1 || idx_2==-1 || idx_3==-1) { //zu wenig Punkte????
        setAction(130);
      }//wenige Punkte
    }//Adresse überprüfen
  }

  private void parseDisconnect(String[] cmds) {
    setAction(4);
  }

  /**
   * "/join #c" gives 8, "/join #c pw" adds a channel password, and four or more tokens switch to 9
   * with tokens 2 and 3 as auth name and auth password. A missing channel gives 136.
   */
  private void parseJoin(String[] cmds) {
    setAction(8);
    if (cmds.length<2) setAction(136);
    if (cmds.length>=2) setChannel(cmds[1]);
    if (cmds.length>=3) setPW(cmds[2]);
    //Syntax mit 2 Channel und dann pwName und pwPW
    if (cmds.length>=4) {
      setPW(null);
      setAuthName(cmds[2]);
      setAuthPW(cmds[3]);
      setAction(9);
    }
  }

  /**
   * Action 10, or 138 without a channel.
   */
  private void parsePart(String[] cmds) {
    setAction(10);
    if (cmds.length<2) setAction(138);
    if (cmds.length>=2) setChannel(cmds[1]);
  }

  /**
   * Needs channel and user (3 tokens), else 142. The channel is still stored when present.
   */
  private void parseKick(String[] cmds) {
    String t;
    setAction(14);
    if (cmds.length<3) setAction(142);
    if (cmds.length>=2) setChannel(cmds[1]);
    if (cmds.length>=3) setUsername(cmds[2]);
    //Message auslesen (ab cmds[3])
    if (cmds.length>=4) {
       t="";
       // Reason words from token 3 on are joined with single spaces and trimmed, so "/kick #c bob
       // go away" gives message "go away".
       for (int i=3;i<cmds.length;i++) { t+=cmds[i]+" "; }
       t=t.trim();
       setMessage(t);
    }
  }

  /**
   * The new nickname goes into the username field; 145 when it is absent.
   */
  private void parseNick(String[] cmds) {
    setAction(17);
    if (cmds.length<2) setAction(145);
    if (cmds.length>=2) setUsername(cmds[1]);
  }

  /**
   * Topic is built from token 2 onward; with only a channel the topic is set to "" rather than
   * left unset, so "/topic #c" still returns 20.
   */
  private void parseTopic(String[] cmds) {
    setAction(20);
    if (cmds.length>=2) setChannel(cmds[1]);
    if (cmds.length<2) setAction(148);
    //Message auslesen (ab cmds[2])
    if (cmds.length>=3) {
       String t="";
       for (int i=2;i<cmds.length;i++) { t+=cmds[i]+" "; }
       t=t.trim();
       setTopic(t);
    } else {
       setTopic("");
    }
  }

  /**
   * Action 22, or 150 without a channel.
   */
  private void parsePrivileg(String[] cmds) {
    setAction(22);
    if (cmds.length<2) setAction(150);
    if (cmds.length>=2) setChannel(cmds[1]);
  }

  /**
   * Same as parseJoin with every index shifted by one because cmds[1] is the subcommand: "/msg
   * join #c alice secret" gives 9.
   */
  private void parseJoinMSG(String[] cmds) {
    setAction(8);
    if (cmds.length<3) setAction(136);
    if (cmds.length>=3) setChannel(cmds[2]);
    if (cmds.length>=4) setPW(cmds[3]);
    //Syntax mit 2 Channel und dann pwName und pwPW
    if (cmds.length>=5) {
      setPW(null);
      setAuthName(cmds[3]);
      setAuthPW(cmds[4]);
      setAction(9);
    }
  }

  /**
   * Action 10, or 138 without a channel at token 2.
   */
  private void parsePartMSG(String[] cmds) {
    setAction(10);
    if (cmds.length<3) setAction(138);
    if (cmds.length>=3) setChannel(cmds[2]);
  }

  /**
   * Index-shifted parseKick: channel at 2, user at 3, reason from 4; fewer than 4 tokens gives
   * 142.
   */
  private void parseKickMSG(String[] cmds) {
    String t;
    setAction(14);
    if (cmds.length<4) setAction(142);
    if (cmds.length>=3) setChannel(cmds[2]);
    if (cmds.length>=4) setUsername(cmds[3]);
    //Message auslesen (ab cmds[4])
    if (cmds.length>=5) {
       t="";
       for (int i=4;i<cmds.length;i++) { t+=cmds[i]+" "; }
       t=t.trim();
       setMessage(t);
    }
  }

  /**
   * Index-shifted parseTopic; "/msg topic #c" yields 20 with an empty topic.
   */
  private void parseTopicMSG(String[] cmds) {
    setAction(20);
    if (cmds.length<3) setAction(148);
    if (cmds.length>=3) setChannel(cmds[2]);
    //Message auslesen (ab cmds[3])
    if (cmds.length>=4) {
       String t="";
       for (int i=3;i<cmds.length;i++) { t+=cmds[i]+" "; }
       t=t.trim();
       setTopic(t);
    } else {
       setTopic("");
    }
  }

  /**
   * Needs channel and user (4 tokens), else 159.
   */
  private void parseVoice(String[] cmds) {
    setAction(31);
    if (cmds.length<4) setAction(159);
    if (cmds.length>=3) setChannel(cmds[2]);
    if (cmds.length>=4) setUsername(cmds[3]);
  }

  /**
   * Needs channel and user (4 tokens), else 160.
   */
  private void parseDeVoice(String[] cmds) {
    setAction(32);
    if (cmds.length<4) setAction(160);
    if (cmds.length>=3) setChannel(cmds[2]);
    if (cmds.length>=4) setUsername(cmds[3]);
  }

  /**
   * "/msg +o #c bob" gives 40 for user bob. With a fifth token, tokens 3 and 4 become auth name
   * and password, the username is cleared and the action is 41.
   */
  private void parseOp(String[] cmds) {
    setAction(40);
    if (cmds.length<4) setAction(168);
    if (cmds.length>=3) setChannel(cmds[2]);
    if (cmds.length>=4) setUsername(cmds[3]);
    //token auswerten
    if (cmds.length>=5) {
        setUsername(null);
        setAuthName(cmds[3]);
        setAuthPW(cmds[4]);
        setAction(41);
    }
  }

  /**
   * Needs channel and user (4 tokens), else 173.
   */
  private void parseDeOp(String[] cmds) {
    setAction(45);
    if (cmds.length<4) setAction(173);
    if (cmds.length>=3) setChannel(cmds[2]);
    if (cmds.length>=4) setUsername(cmds[3]);
  }

  /**
   * Token 3 is a user name (51) unless it contains at least three dots, in which case it is stored
   * as an IP (55). An optional fifth token then overrides the code: DEFAULT 51, NAME 52, ID 53, IP
   * 54 or 55 if dotted, anything else 179.
   */
  private void parseBan(String[] cmds) {
    int idx_1,idx_2,idx_3;
    setAction(51);
    if (cmds.length<4) setAction(179);
    if (cmds.length>=3) setChannel(cmds[2]);
    if (cmds.length>=4) {
      setUsername(cmds[3]);
      //wenn nun als 3te Stelle keine IP ist, so KANN es sich um den NAMEN,sonst ip
      // als übernahme handeln
      idx_1=cmds[3].indexOf(".");
      idx_2=cmds[3].indexOf(".",idx_1+1);
      idx_3=cmds[3].indexOf(".",idx_2+1);
      if (idx_1>-1 && idx_2>-1 && idx_3>-1) {
        setUsername(null);
        setIP(cmds[3]);
        setAction(55);
      }
    }//if3 (4 Parameter)

    if (cmds.length>=5) {
        if (cmds[4].compareToIgnoreCase("DEFAULT")==0) { setAction(51); }
        else if (cmds[4].compareToIgnoreCase("NAME")==0) { setAction(52); }
        else if (cmds[4].compareToIgnoreCase("ID")==0) { setAction(53); }
        else if (cmds[4].compareToIgnoreCase("IP")==0) {
            setAction(54);
            idx_1=cmds[3].indexOf(".");
            idx_2=cmds[3].indexOf(".",idx_1+1);
            idx_3=cmds[3].indexOf(".",idx_2+1);
            if (idx_1>-1 && idx_2>-1 && idx_3>-1) {
               setUsername(null);
               setIP(cmds[3]);
               setAction(55);
            }
        }
        else { setAction(179); }
    }//if5(param: NAME)

  }

  /**
   * Token 3 is always stored as the ID; an optional mode picks DEFAULT 61, ID 62 or IP 63, and any
   * other word gives 189.
   */
  private void parseUnban(String[] cmds) {
    setAction(61);
    if (cmds.length<4) setAction(189);
    if (cmds.length>=3) setChannel(cmds[2]);
    if (cmds.length>=4) setID(cmds[3]);

    if (cmds.length>=5) {
        if (cmds[4].compareToIgnoreCase("DEFAULT")==0) { setAction(61); }
        else if (cmds[4].compareToIgnoreCase("ID")==0) { setAction(62); }
        else if (cmds[4].compareToIgnoreCase("IP")==0) { setAction(63); }
        else { setAction(189); }
    }//if5(param: NAME)

  }

  /**
   * Action 68, or 196 without a channel.
   */
  private void parseBanlist(String[] cmds) {
    setAction(68);
    if (cmds.length<3) setAction(196);
    if (cmds.length>=3) setChannel(cmds[2]);
  }

  /**
   * Token 3 is stored through setPW; both channel and it are required, else 198.
   */
  private void parseInvite(String[] cmds) {
    setAction(70);
    if (cmds.length<4) setAction(198);
    if (cmds.length>=3) setChannel(cmds[2]);
    if (cmds.length>=4) setPW(cmds[3]);
  }

  /**
   * Records no success code itself; the 71 is assigned by parse before this call, and only a
   * missing channel changes it to 199.
   */
  private void parseDeInvite(String[] cmds) {
    //hier ist noch nich gedacht, dass invite PW hat !
    if (cmds.length<3) setAction(199);
    if (cmds.length>=3) setChannel(cmds[2]);
  }

  /**
   * Action 72, or 200 without a channel.
   */
  private void parseModerateOn(String[] cmds) {
    setAction(72);
    if (cmds.length<3) setAction(200);
    if (cmds.length>=3) setChannel(cmds[2]);
  }
  /**
   * Action 73, or 201 without a channel.
   */
  private void parseModerateOff(String[] cmds) {
    setAction(73);
    if (cmds.length<3) setAction(201);
    if (cmds.length>=3) setChannel(cmds[2]);
  }

  /**
   * All five arguments (channel, user, auth name, auth password, level) are needed, else 208,
   * though partial ones are still stored.
   */
  private void parseRegisterOp(String[] cmds) {
    setAction(80);
    if (cmds.length<7) setAction(208);
    if (cmds.length>=3) setChannel(cmds[2]);
    if (cmds.length>=4) setUsername(cmds[3]);
    if (cmds.length>=5) setAuthName(cmds[4]);
    if (cmds.length>=6) setAuthPW(cmds[5]);
    if (cmds.length>=7) setAuthLevel(cmds[6]);
  }

  /**
   * Token 3 is the auth name to remove; 209 without it.
   */
  private void parseDeRegisterOp(String[] cmds) {
    setAction(81);
    if (cmds.length<4) setAction(209);
    if (cmds.length>=3) setChannel(cmds[2]);
    if (cmds.length>=4) setAuthName(cmds[3]);
  }

  /**
   * Action 82, or 210 without a channel.
   */
  private void parseRegisterList(String[] cmds) {
    setAction(82);
    if (cmds.length<3) setAction(210);
    if (cmds.length>=3) setChannel(cmds[2]);
  }

  /**
   * Expects channel, auth name, old password, new password; fewer than 6 tokens gives 211.
   */
  private void parseRegisterPWChange(String[] cmds)  {
    setAction(83);
    if (cmds.length<6) setAction(211);
    if (cmds.length>=3) setChannel(cmds[2]);
    if (cmds.length>=4) setAuthName(cmds[3]);
    if (cmds.length>=5) setOldAuthPW(cmds[4]);
    if (cmds.length>=6) setAuthPW(cmds[5]);
  }

}
