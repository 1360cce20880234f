package app.core;

import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class NumberToken
  extends Token
{
  private static HashMap wordCounts = new HashMap();
  private String numberPattern = "[-+]?[0-9 ]*(\\.|decimal|point)?[0-9 ]+";
  public WeakReference parserRef;
  
  public NumberToken(LocaleRegistry paramLocalizationParser)
  {
    super("NUMBER", "NUMBER".toLowerCase(Locale.US), "");
    numeric = true;
    parserRef = new WeakReference(paramLocalizationParser);
    StringBuilder localStringBuilder = TextBuilder.newBuilder("([-+]|minus");
    Token localToken1 = paramLocalizationParser.getToken("-");
    if (localToken1 != null)
    {
      localStringBuilder.append('|');
      localStringBuilder.append(localToken1.getPattern());
    }
    localStringBuilder.append(")?");
    localStringBuilder.append("([0-9 ]");
    int i = 0;
    Token localToken2;
    while (i < 10)
    {
      localToken2 = paramLocalizationParser.getToken(i + "");
      if (localToken2 != null)
      {
        localStringBuilder.append('|');
        localStringBuilder.append(localToken2.getPattern());
      }
      i += 1;
    }
    localStringBuilder.append(")*");
    localStringBuilder.append("(\\.|decimal|point");
    localToken2 = paramLocalizationParser.getToken(".");
    if (localToken2 != null)
    {
      localStringBuilder.append('|');
      localStringBuilder.append(localToken2.getPattern());
    }
    localStringBuilder.append(")?");
    localStringBuilder.append("([0-9 ]");
    i = 0;
    while (i < 10)
    {
      localToken2 = paramLocalizationParser.getToken(i + "");
      if (localToken2 != null)
      {
        localStringBuilder.append('|');
        localStringBuilder.append(localToken2.getPattern());
      }
      i += 1;
    }
    localStringBuilder.append(")+");
    setPattern(localStringBuilder.toString());
  }
  
  private String normalizeDigits(String paramString)
  {
    paramString = toDigitString(paramString.trim());
    int i;
    try
    {
      i = Math.abs((int)Float.parseFloat(paramString));
    }
    catch (NumberFormatException localNumberFormatException)
    {
      localNumberFormatException.printStackTrace();
      i = 0;
    }
    // whole numbers of 100000 and above lose trailing zeros one at a time
    if (!paramString.contains("."))
    {
      while ((i >= 100000) && (paramString.endsWith("0")))
      {
        paramString = paramString.substring(0, paramString.length() - 1);
        try
        {
          i = Math.abs((int)Float.parseFloat(paramString));
        }
        catch (NumberFormatException localNumberFormatException1)
        {
          localNumberFormatException1.printStackTrace();
          i = 0;
        }
      }
    }
    return paramString;
  }
  
  private String toDigitString(String paramString)
  {
    String str = paramString.replaceAll(" 0\\.", ".").replaceAll("minus", "-").replaceAll("decimal|point", ".");
    LocaleRegistry localLocaleParser = (LocaleRegistry)parserRef.get();
    if (localLocaleParser != null)
    {
      Token localToken1 = localLocaleParser.getToken("-");
      if (localToken1 != null) {
        str = str.replaceAll(localToken1.getPattern(), "-");
      }
      for (int i = 0; i < 10; i++)
      {
        Token localToken2 = localLocaleParser.getToken(i + "");
        if (localToken2 != null) {
          str = str.replaceAll(localToken2.getPattern(), i + "");
        }
      }
      Token localToken3 = localLocaleParser.getToken(".");
      if (localToken3 != null) {
        str = str.replaceAll(localToken3.getPattern(), ".");
      }
    }
    return str.replaceAll(" ", "");
  }
  
  public double doubleValue()
  {
    try
    {
      return Double.parseDouble(getNormalizedText());
    }
    catch (NumberFormatException localNumberFormatException)
    {
      localNumberFormatException.printStackTrace();
    }
    return 0.0D;
  }
  
  @Override
  public String getNormalizedText()
  {
    wordCounts.clear();
    return toDigitString(super.getNormalizedText().trim());
  }
  
  public String getValue()
  {
    return getNormalizedText();
  }
  
  @Override
  public String getWords()
  {
    return convertToWords(super.getNormalizedText().trim());
  }
  
  public String convertToWords(String paramString)
  {
    String str = toWords(paramString);
    paramString = str;
    // a trailing triple zero on a non-zero whole number is read as THOUSAND
    if (str.endsWith("ZERO ZERO ZERO "))
    {
      paramString = str;
      if (!str.contains("DECIMAL "))
      {
        paramString = str;
        if (intValue() != 0)
        {
          StringBuilder localStringBuilder = new StringBuilder(str);
          int i = localStringBuilder.lastIndexOf("ZERO ZERO ZERO ");
          localStringBuilder.replace(i, i + "ZERO ZERO ZERO ".length(), "THOUSAND ");
          paramString = localStringBuilder.toString();
        }
      }
    }
    return paramString;
  }
  
  public float floatValue()
  {
    try
    {
      return Float.parseFloat(getNormalizedText());
    }
    catch (NumberFormatException localNumberFormatException)
    {
      localNumberFormatException.printStackTrace();
    }
    return 0.0F;
  }
  
  public String getDigits()
  {
    return toDigitString(super.getNormalizedText().trim());
  }
  
  public int intValue()
  {
    return (int)floatValue();
  }
  
  @Override
  public void addMatch(String paramString)
  {
    super.addMatch(paramString);
    paramString = normalizeDigits(paramString);
    Integer localInteger = (Integer)wordCounts.get(paramString);
    if ((localInteger == null) || (!matches(paramString))) {
      wordCounts.put(paramString, Integer.valueOf(1));
    } else {
      wordCounts.put(paramString, Integer.valueOf(localInteger.intValue() + 1));
    }
    updateBest();
  }
  
  public void removeKey(String paramString)
  {
    wordCounts.remove(paramString);
  }
  
  /** Forgets the values counted so far, so each recognition counts only its own alternatives. */
  public static void clearCounts()
  {
    wordCounts.clear();
  }
  
  @Override
  public int matchLength(String paramString)
  {
    if (wordCounts.isEmpty()) {
      reset();
    }
    return super.matchLength(paramString.replaceAll("/", " "));
  }
  
  public String toWords(String paramString)
  {
    String str = paramString.replaceAll(" 0\\.", ".").replaceAll("minus", "-").replaceAll("decimal|point", ".");
    LocaleRegistry localLocaleParser = (LocaleRegistry)parserRef.get();
    if (localLocaleParser != null)
    {
      Token localToken1 = localLocaleParser.getToken("-");
      if (localToken1 != null) {
        str = str.replaceAll(localToken1.getPattern(), "MINUS ");
      }
      for (int i = 0; i < 10; i++)
      {
        Token localToken2 = localLocaleParser.getToken(i + "");
        if (localToken2 != null) {
          str = str.replaceAll(localToken2.getPattern(), i + " ");
        }
      }
      Token localToken3 = localLocaleParser.getToken(".");
      if (localToken3 != null) {
        str = str.replaceAll(localToken3.getPattern(), "DECIMAL ");
      }
    }
    return str.replaceAll("0", "ZERO ").replaceAll(" +", " ");
  }
  
  private void updateBest()
  {
    String str = super.getNormalizedText();
    Integer localInteger;
    int i;
    // with no current text, any counted key may take over
    if (!TextUtils.isEmpty(str))
    {
      localInteger = (Integer)wordCounts.get(str);
      i = 0;
    }
    else
    {
      localInteger = null;
      i = 1;
    }
    if ((localInteger == null) || (!matches(str))) {
      localInteger = Integer.valueOf(0);
    }
    for (Map.Entry localEntry : (Set<Map.Entry>)wordCounts.entrySet())
    {
      String str1 = (String)localEntry.getKey();
      Integer localInteger1 = (Integer)localEntry.getValue();
      if ((localInteger1 != null) && (localInteger1.intValue() > localInteger.intValue()) && ((matches(str1)) || (i != 0)))
      {
        super.addMatch(str1);
        super.refresh();
        localInteger = localInteger1;
      }
    }
  }
}
