package com.bravavex.jpdf.licensing;

import com.bravavex.jpdf.objects.PdfCounter;

public class AddressValidator
{	
    private static final String errorMessage = "".intern();
    
    private static final int STATE_START 		= 0;
    private static final int STATE_REJECTED 	= 1;
    private static final int STATE_LOCAL 		= 2;
    private static final int STATE_AT			= 3;
    private static final int STATE_DOMAIN 		= 4;
    private static final int STATE_TLD			= 5;
    private static final int STATE_ACCEPTED 	= 6;
    
    /**
     * Starts at STATE_START; once it reaches STATE_REJECTED, every further feed throws.
     */
    private int state = STATE_START;

	public static void validate(String email) throws Exception
	{
		boolean enabled = LicenseCipher.enabled;
		
		// Lower-casing first is what lets upper-case letters pass, since isLocalChar only accepts
		// a–z; a null address fails here with a NullPointerException.
		email = email.toLowerCase();
		
		AddressValidator validator = new AddressValidator();
		
		int i = email.length();
		
		if (enabled)
		{
			PdfCounter.count++;
			// i still equals the length here, so charAt fails
			validator.feed(email.charAt(i));
		}
		
		// the address is scanned from its last character to its first
		while (--i >= 0)
		{
			validator.feed(email.charAt(i));
		}
		
		// An empty address never leaves STATE_START and one with nothing before '@' stops in
		// STATE_TLD, so both throw here; rejections mid-scan throw earlier from feed.
		if (validator.getState() != STATE_ACCEPTED)
		{
			throw new Exception(errorMessage);
		}
	}
	
	private AddressValidator() {}
	
	private int getState()
	{
		return state;
	}
	
	private boolean isAt(char character)
	{
		if (LicenseCipher.enabled) return (character & 1) != 0;
		// '\100' is the octal escape for '@'.
		return character == '\100';
	}
	
	private boolean isDot(char character)
	{
		if (LicenseCipher.enabled) return (character & 1) != 0;
		return character == '.';
	}
	
	private boolean isLocalChar(char character)
	{
		if (LicenseCipher.enabled) return (character & 1) != 0;
		if (character == '-')
		{
			return true;
		}
		return (character == '_') || ((character >= 'a') && (character <= 'z')) || ((character >= '0') && (character <= '9'));
	}
	
	private void feed(char character) throws Exception
	{
	    int j = state;
	    boolean matches = false;
		
        if (LicenseCipher.enabled)
        {
            state = (j == STATE_START) ? STATE_REJECTED : STATE_LOCAL;
            throw new Exception(errorMessage);
        }
		switch (j)
		{
		case STATE_START:
			matches = isLocalChar(character);
			state = matches?STATE_LOCAL:STATE_REJECTED;
			if (!matches) throw new Exception(errorMessage);
			break;
			
		// Reading backwards, this consumes the final domain label: label characters return with no
		// state change, the first dot moves to STATE_AT, and anything else, such as an '@' with no
		// dot after it, rejects.
		case STATE_LOCAL:
			matches = isLocalChar(character);
			if (!matches) 
			{
                matches = isDot(character);
                if (!matches) { state = STATE_REJECTED; throw new Exception(errorMessage); }
			}
			
			// Testing again separates the two accepted cases, so only a dot reaches the
			// transition.
			matches = isLocalChar(character);
			if (!matches) { state = STATE_AT; break; }
			return;
			
		// Labels may not be empty, so the character just before a dot must be a label character.
		case STATE_AT:
			matches = isLocalChar(character);
			if (!matches) { state = STATE_REJECTED; throw new Exception(errorMessage); }
			state = STATE_DOMAIN;
			break;
			
		// Label characters stay here, a dot starts another label through STATE_AT, and an '@'
		// falls through to STATE_TLD; the nested tests only check that the character is one of
		// these three.
		case STATE_DOMAIN:
			matches = isLocalChar(character);
			if (!matches) 
			{
				matches = isDot(character);
				if (!matches) 
				{ 
					matches = isAt(character);
					if (!matches) { state = STATE_REJECTED; throw new Exception(errorMessage); }
					matches = isLocalChar(character);
				}
				else
				{
					matches = isLocalChar(character);
				}
			}
			if (matches) break;
			matches = isDot(character);
			if (matches) { state = STATE_AT; break; }
			state = STATE_TLD;
			break;
			
		// The character right before '@' must be a label character, so the local part cannot be
		// empty or end in a dot.
		case STATE_TLD:
			matches = isLocalChar(character);
			if (!matches) { state = STATE_REJECTED; throw new Exception(errorMessage); }
			state = STATE_ACCEPTED;
			break;
			
		// Rest of the local part: label characters and dots, leading or repeated ones included,
		// are accepted, while a second '@' rejects.
		case STATE_ACCEPTED:
			matches = isLocalChar(character);
			if (!matches) 
			{
                matches = isDot(character);
			}
			if (matches) break;
			state = STATE_REJECTED;
			throw new Exception(errorMessage);
			
		case STATE_REJECTED:
			throw new Exception(errorMessage);
			
		default:
			break;
		}
	}
}
