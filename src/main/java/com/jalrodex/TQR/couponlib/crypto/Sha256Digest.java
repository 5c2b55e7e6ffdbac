/*
 * Buffers input in 64-byte blocks and folds each full block into a running state with
 * Sha256Compression.compress, counting the blocks done. digest pads the buffered tail with
 * Sha256Compression.pad, given that block count, compresses the padded blocks and copies the state
 * out. All update calls must come before digest, since digest folds the tail into the same state.
 */
package com.jalrodex.TQR.couponlib.crypto;

public class Sha256Digest
{
    private byte[] buffer ;

    private byte[] state ;

    private int bufferLength = 0 ;

    private int blockCount = 0 ;

    {
        this.buffer = new byte[64];
        // The initial state is copied, so compressing into this instance leaves the shared
        // INITIAL_STATE array unchanged.
        this.state = Sha256Compression.INITIAL_STATE.clone();
    }

    private void processBlock(byte[] block)
    {
        // compress the block, then copy the result into the state array
        byte[] nextState = Sha256Compression.compress(this.state, block);

        // The new state is copied into the existing array rather than replacing it, so the state
        // reference stays the same for this instance.
        System.arraycopy(nextState, 0, this.state, 0, this.state.length);

        this.blockCount++;
    }

    private void processBuffer()
    {
        int l = this.buffer.length;
        byte[] block = new byte[64];
        // Buffer and block are both 64 bytes, so this loop runs exactly once per full buffer.
        for (int i = 0; i < l; i += block.length)
        {
            System.arraycopy(this.buffer, i, block, 0, block.length);
            this.processBlock(block);
        }
        this.bufferLength = 0;
    }

    private byte[] finish()
    {
        byte[] output = new byte[64];
        // copy remaining data from buffer to final array,
        // for processing
        byte[] finalp = new byte[this.bufferLength];
        System.arraycopy(this.buffer, 0, finalp, 0, finalp.length);
        // prepare padding
        byte[] padding = Sha256Compression.pad(finalp, this.blockCount);
        // do a final update, compressing the rest
        for (int i = 0; i < padding.length; i += output.length)
        {
            // Copies 64 bytes at a time, so the padded array's length must be a multiple of 64 or
            // arraycopy throws.
            System.arraycopy(padding, i, output, 0, output.length);
            this.processBlock(output);
        }

        return this.state;
    }

    public int getDigestLength()
    {
        return 32;
    }

    public int digest(byte[] out, int outOff)
    {
        byte[] finalState = this.finish();
        // out needs room for the whole state from outOff onward; the return value is always 32.
        System.arraycopy(finalState, 0, out, outOff, finalState.length);
        return this.getDigestLength();
    }

    public void update(byte value)
    {
        byte[] buffer= new byte[1];
        buffer[0] = value;
        this.update(buffer, 0, buffer.length);

    }

    public void update(byte[] input, int inOff, int inLen)
    {

        int freeSpace = this.buffer.length - this.bufferLength;
        // Example: with 60 bytes buffered and 10 arriving, 4 fill the buffer, it is compressed,
        // and the other 6 start a new buffer. Exactly 64 bytes into an empty buffer skips this
        // branch and leaves the buffer full until the next update or digest.
        if (freeSpace < inLen)
        {

            System.arraycopy(input, inOff, this.buffer, this.bufferLength,
                    freeSpace);

            inLen -= freeSpace;
            inOff += freeSpace;

            this.processBuffer();

            while (inLen > this.buffer.length)
            {

                System.arraycopy(input, inOff, this.buffer, 0,
                        this.buffer.length);

                inLen -= this.buffer.length;
                inOff += this.buffer.length;

                this.processBuffer();

            }

        }

        System.arraycopy(input, inOff, this.buffer, this.bufferLength, inLen);
        this.bufferLength += inLen;

    }
}
