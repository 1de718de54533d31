package unnamed;

/**
 * Message Digest (SHA-1)
 */
public final class Sha1Digest {
	
	// initial hash values H0..H4
	private final int[] initialHash = new int[] {0x67452301, 0xefcdab89, 0x98badcfe, 0x10325476, 0xc3d2e1f0};
	
	//The first 4 bytes of the digest corresponds to H[0] and so on
	private int[] hashState;
	
	private int[] schedule;
	
	public Sha1Digest() {
		this.hashState = new int[this.initialHash.length];
		// message schedule – an 80-entry message schedule, where each entry is a 32-bit word. 
		this.schedule = new int[80];
	}
	
	/**
	 * Computes the SHA-1 hash of the specified array of bytes. 
	 * Always returns a 20-byte hash
	 * @param input the array of bytes to hash
	 * @return SHA1 hash
	 */
    public final byte[] digest(byte[] input) {
    	// Sets h0, h1, h2, h3, h4 to initial states
    	System.arraycopy(this.initialHash, 0, this.hashState, 0, this.initialHash.length);
    	
    	/*  Pre-processing:
    	 * 1. append the bit '1' to the message e.g. by adding 0x80 if message length is a multiple of 8 bits.
    	 * 2. append 0 ≤ k < 512 bits '0', such that the resulting message length in bytes is congruent to 56 (mod 64)
    	 * 3. append ml, in a 64-bit big-endian integer. 
    	 * Thus, the total length is a multiple of 512 bits. */
    	int inputLength = input.length;
    	int loops, zeroPadLength, bytesLength;
    	// Pads so the total is a whole number of 64-byte blocks with 8 bytes left for the length.
    	// For 3 input bytes: 52 zeros, 64 bytes total; for 60 bytes: 59 zeros, 128 bytes total.
    	if ((inputLength % 64) < 56) {
    		zeroPadLength = 55 - inputLength % 64;
    		bytesLength = inputLength - inputLength % 64 + 64;
    	} else if ((inputLength % 64) == 56) {
    		// At exactly 56 bytes the marker byte leaves no room for the length, so a whole extra
    		// block is added: 63 zeros, 128 bytes.
    		zeroPadLength = 63;
    		bytesLength = inputLength + 8 + 64;
    	} else {
    		zeroPadLength = 63 - inputLength % 64 + 56;
    		bytesLength = inputLength + (64 - inputLength % 64) + 64;
    	}
    	byte[] bytes = new byte[bytesLength];
    	// copy message to bytes
    	int bytesIndex = 0;
    	System.arraycopy(input, 0, bytes, bytesIndex, input.length);
    	bytesIndex += input.length;
		// put bit '1' followed by zeroPadLength bytes of zeros
    	bytes[bytesIndex++] = (byte)0x80;
    	for (int j = 0; j < zeroPadLength; j++) {
    		bytes[bytesIndex++] = 0;
    	}
    	// add inputs length in a 64-bit big-endian integer
    	long lengthInBits = (long) inputLength << 3;
    	bytes[bytesIndex++] = (byte)((lengthInBits >> 56) & 0xFF);
    	bytes[bytesIndex++] = (byte)((lengthInBits >> 48) & 0xFF);
    	bytes[bytesIndex++] = (byte)((lengthInBits >> 40) & 0xFF);
    	bytes[bytesIndex++] = (byte)((lengthInBits >> 32) & 0xFF);
    	bytes[bytesIndex++] = (byte)((lengthInBits >> 24) & 0xFF);
    	bytes[bytesIndex++] = (byte)((lengthInBits >> 16) & 0xFF);
    	bytes[bytesIndex++] = (byte)((lengthInBits >> 8) & 0xFF);
    	bytes[bytesIndex++] = (byte)((lengthInBits) & 0xFF);
    	
    	// Process the message in successive 512-bit chunks
    	int chunksLength = bytes.length / 64;
    	for(int chunkCycle = 0; chunkCycle < chunksLength; chunkCycle++) {
			// break 512 block into 32bit words w[i], 0 ≤ i ≤ 15. bigendian
    		for (int f = 0; f < 16; f++) {
    			int chunkPos = f*4 + 64*chunkCycle;
    			this.schedule[f] = ((bytes[chunkPos]&0xFF)<<24) | ((bytes[chunkPos+1]&0xFF)<<16) | ((bytes[chunkPos+2]&0xFF)<<8) | (bytes[chunkPos+3]&0xFF);
    		}
        	// message schedule – extending 16 words into 80 words
    		for (int a = 16; a <= 79; a++) {
    			this.schedule[a] = Sha1Digest.rotateLeft((this.schedule[a-3] ^ this.schedule[a-8] ^ this.schedule[a-14] ^ this.schedule[a-16]), 1);
    		}
    		// The five working variables
    		int[] variables = new int[5];
			// Initialize hash value for this chunk
    		for (loops = 0; loops < variables.length; loops++) {
    			variables[loops] = this.hashState[loops];
    		}
        	// Main loop
			for (int c = 0; c <= 19; c++) {
				int temp = Sha1Digest.rotateLeft(variables[0], 5) + ((variables[1] & variables[2]) | (~variables[1] & variables[3])) + variables[4] + this.schedule[c] + 0x5a827999;
	    		variables[4] = variables[3];
	    		variables[3] = variables[2];
	    		variables[2] = Sha1Digest.rotateLeft(variables[1], 30);
	    		variables[1] = variables[0];
	    		variables[0] = temp;
			}
			for (int c = 20; c <= 39; c++) {
				int temp = Sha1Digest.rotateLeft(variables[0], 5) + (variables[1] ^ variables[2] ^ variables[3]) + variables[4] + this.schedule[c] + 0x6ed9eba1;
	    		variables[4] = variables[3];
	    		variables[3] = variables[2];
	    		variables[2] = Sha1Digest.rotateLeft(variables[1], 30);
	    		variables[1] = variables[0];
	    		variables[0] = temp;
			}
			for (int c = 40; c <= 59; c++) {
				// Subtracting these equals adding the standard unsigned round constants modulo
				// 2^32.
				int temp = Sha1Digest.rotateLeft(variables[0], 5) + ((variables[1] & variables[2]) | (variables[1] & variables[3]) | (variables[2] & variables[3])) + variables[4] + this.schedule[c] - 0x70e44324;
	    		variables[4] = variables[3];
	    		variables[3] = variables[2];
	    		variables[2] = Sha1Digest.rotateLeft(variables[1], 30);
	    		variables[1] = variables[0];
	    		variables[0] = temp;
			}
			for (int c = 60; c <= 79; c++) {
				int temp = Sha1Digest.rotateLeft(variables[0], 5) + (variables[1] ^ variables[2] ^ variables[3]) + variables[4] + this.schedule[c] - 0x359d3e2a;
	    		variables[4] = variables[3];
	    		variables[3] = variables[2];
	    		variables[2] = Sha1Digest.rotateLeft(variables[1], 30);
	    		variables[1] = variables[0];
	    		variables[0] = temp;
			}
			// Add this chunk's hash to result so far
			for (int g = 0; g < variables.length; g++) {
				this.hashState[g] += variables[g];
			}
			// Clears the schedule so the previous chunk's words are not kept in the instance.
			for (int h = 0; h < this.schedule.length; h++) {
				this.schedule[h] = 0;
			}
    	}
    	// Give result
    	byte[] result = new byte[20];
		bytesIndex = 0;
		for (int i = 0; i < this.hashState.length; i++) {
			// Each state word is written big-endian; the casts drop the high bits, so signed and
			// unsigned shifts give the same bytes.
			result[bytesIndex++] = (byte)(this.hashState[i] >> 24);
			result[bytesIndex++] = (byte)(this.hashState[i] >>> 16);
			result[bytesIndex++] = (byte)(this.hashState[i] >>> 8);
			result[bytesIndex++] = (byte)(this.hashState[i]);
		}
		return result;
    }
    
    private static int rotateLeft(int value, int bits){
        // Valid for bits 1..31; the class calls it only with 1, 5 and 30.
        return (value << bits) | (value >>> (32-bits));
    }
}
